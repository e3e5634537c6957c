/*
 * Handles the button labelled confirm by asking the fragment to collect the checked word IDs and
 * submit them, then closes the dialog.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class WMyWordFragment$ConfirmSubmitListener
        implements DialogInterface.OnClickListener {

    final WMyWordFragment fragment;

    WMyWordFragment$ConfirmSubmitListener(WMyWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getRootWindowToken();
        dialog.dismiss();
    }
}
