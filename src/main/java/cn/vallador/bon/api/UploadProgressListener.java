package cn.vallador.bon.api;

import cn.vallador.bon.event.Event;
import cn.vallador.bon.utils.CountingFileRequestBody$ProgressListener;

import de.greenrobot.event.EventBus;

final class UploadProgressListener implements CountingFileRequestBody$ProgressListener {
    final int divisor;

    UploadProgressListener(int dividen) {
        this.divisor = dividen;
    }

    @Override
    public void transferred(long num, long totalFile) {
        final int total = (int) totalFile;
        // Fires only when num reaches total (num 999 of 1000 gives 99, 1000 gives 100). totalFile
        // must be nonzero. num*100 must fit in a long.
        if (num * 100 / totalFile == 100) {
            // Scales the total by divisor; total 500 with divisor 1000 gives 50.
            int temp = (int) ((long) total * 100 / divisor);
            Event.EventFileTask task = new Event.EventFileTask();
            task.setCurrentSize(temp);
            EventBus.getDefault().post(task);
        }
    }
}
