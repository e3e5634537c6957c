/*
 * Dialog button handler that only closes the delete confirmation dialog; it keeps the fragment
 * reference but never reads it.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;

class DownLoadingFragment$CancelDeleteListener implements DialogInterface.OnClickListener {
    final DownLoadingFragment fragment;

    DownLoadingFragment$CancelDeleteListener(DownLoadingFragment downloadingfragment) {
        fragment = downloadingfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
