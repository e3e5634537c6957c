package cn.vallador.bon.ui;

import cn.vallador.bon.utils.FileUtils;

class NormalFragment$1 implements Runnable {
  final NormalFragment fragment;

  NormalFragment$1(NormalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Replaces the list with the .zip names now in the download folder.
    this.fragment.zipFileNames = FileUtils.getFileNameList(FileUtils.getDowanloadFolder(), "zip");
  }
}
