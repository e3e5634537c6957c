/*
 * Closes the delete prompt without deleting anything; it is attached to the dialog's positive
 * button, which is labelled with the deselect-all string.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class MyCollecActivity$CancelDeleteListener implements DialogInterface.OnClickListener {
    final MyCollecActivity activity;

    MyCollecActivity$CancelDeleteListener(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
