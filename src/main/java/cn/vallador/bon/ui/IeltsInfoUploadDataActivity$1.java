package cn.vallador.bon.ui;

import android.view.View;

/**
 * The toolbar navigation icon closes the page without uploading.
 */
class IeltsInfoUploadDataActivity$1 implements View.OnClickListener {
    final IeltsInfoUploadDataActivity activity;

    IeltsInfoUploadDataActivity$1(IeltsInfoUploadDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View finish) {
        activity.finish();
    }
}
