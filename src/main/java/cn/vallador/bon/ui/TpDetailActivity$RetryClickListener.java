/*
 * Click handler for the retry layout. It requests page 1 again, reaching the activity through the
 * ShowRetryRunnable that installed it.
 */
package cn.vallador.bon.ui;

import android.view.View;

class TpDetailActivity$RetryClickListener implements View.OnClickListener {
    final TpDetailActivity$ShowRetryRunnable outer;

    TpDetailActivity$RetryClickListener(TpDetailActivity$ShowRetryRunnable outer) {
        this.outer = outer;
    }

    public void onClick(View view) {
        TpDetailActivity.callStartDetailTask(this.outer.activity, this.outer.activity.talkId, 1);
    }
}
