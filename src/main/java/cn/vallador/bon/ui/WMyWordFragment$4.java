package cn.vallador.bon.ui;

import android.content.DialogInterface;

class WMyWordFragment$4
        implements DialogInterface.OnClickListener {

    final WMyWordFragment fragment;

    WMyWordFragment$4(WMyWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button only closes the dialog. Submitting is on the negative button.
        dialog.dismiss();
    }
}
