/*
 * Closes the upload screen when the toolbar navigation icon is tapped, by finishing the activity
 * unconditionally.
 */
package cn.vallador.bon.ui;

import android.view.View;

class IeltsInfoUploadDataActivity$BackListener implements View.OnClickListener {
    final IeltsInfoUploadDataActivity activity;

    IeltsInfoUploadDataActivity$BackListener(IeltsInfoUploadDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View finish) {
        activity.finish();
    }
}
