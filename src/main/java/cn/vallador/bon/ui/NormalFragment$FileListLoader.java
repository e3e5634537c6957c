/*
 * Rescans the download folder and stores the names of its zip files in the fragment's zipFileNames
 * list, which the adapter checks when drawing download marks.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.utils.FileUtils;

class NormalFragment$FileListLoader implements Runnable {
  final NormalFragment fragment;

  NormalFragment$FileListLoader(NormalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.zipFileNames = FileUtils.getFileNameList(FileUtils.getDowanloadFolder(), "zip");
  }
}
