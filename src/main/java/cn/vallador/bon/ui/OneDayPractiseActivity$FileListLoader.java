/*
 * Rescans the download folder for zip files and stores their names in the activity's zipFileNames
 * list, which the adapter reads to show download marks.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.utils.FileUtils;

class OneDayPractiseActivity$FileListLoader implements Runnable {
    final OneDayPractiseActivity activity;

    OneDayPractiseActivity$FileListLoader(OneDayPractiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.zipFileNames = FileUtils.getFileNameList(FileUtils.getDowanloadFolder(), "zip");
    }
}
