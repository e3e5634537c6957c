package cn.vallador.bon.ui;

import android.content.DialogInterface;

/**
 * Negative dialog button.
 */
class MyCollecActivity$9 implements DialogInterface.OnClickListener {
    final MyCollecActivity activity;

    MyCollecActivity$9(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes the checked items first, then closes the dialog.
        activity.deleteSelected();
        dialog.dismiss();
    }
}
