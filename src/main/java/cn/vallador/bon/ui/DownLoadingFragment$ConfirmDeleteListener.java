/*
 * Dialog button handler that deletes the fragment's selected download tasks and then closes the
 * dialog.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

// 点击确定
class DownLoadingFragment$ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DownLoadingFragment fragment;

    DownLoadingFragment$ConfirmDeleteListener(DownLoadingFragment downloadingfragment) {
        fragment = downloadingfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletion runs before dismiss, so the chosen tasks are gone by the time the dialog
        // closes.
        fragment.deleteSelectedTasks();
        dialog.dismiss();
    }
}
