package cn.vallador.bon.ui;

import android.content.DialogInterface;

/**
 * Positive dialog button.
 */
class MyCollecActivity$8 implements DialogInterface.OnClickListener {
    final MyCollecActivity activity;

    MyCollecActivity$8(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; nothing is deleted.
        dialog.dismiss();
    }
}
