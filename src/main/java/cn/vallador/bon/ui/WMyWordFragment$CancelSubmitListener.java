/*
 * Handles the button labelled cancel in the delete confirmation dialog by dismissing the dialog,
 * leaving every word's check state unchanged.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class WMyWordFragment$CancelSubmitListener
        implements DialogInterface.OnClickListener {

    final WMyWordFragment fragment;

    WMyWordFragment$CancelSubmitListener(WMyWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
