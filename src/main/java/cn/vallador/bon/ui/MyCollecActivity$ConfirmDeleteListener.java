/*
 * Runs deleteSelected on the activity when the dialog's negative button, labelled confirm, is
 * tapped, then dismisses the dialog while the deletion goes on in a background task.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class MyCollecActivity$ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final MyCollecActivity activity;

    MyCollecActivity$ConfirmDeleteListener(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelected();
        dialog.dismiss();
    }
}
