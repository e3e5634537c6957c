package cn.vallador.bon.ui;

import cn.vallador.bon.utils.FileUtils;

class OneDayPractiseActivity$3 implements Runnable {
    final OneDayPractiseActivity activity;

    OneDayPractiseActivity$3(OneDayPractiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Replaces zipFileNames with the .zip names now in the download folder.
        this.activity.zipFileNames = FileUtils.getFileNameList(FileUtils.getDowanloadFolder(), "zip");
    }
}
