/*
 * Handles a tap on the error view's retry area by loading page 1 again for the activity held by
 * the runnable that showed that area.
 */
package cn.vallador.bon.ui;

import android.view.View;

    class TpEveryDayActivity$RetryClickListener implements View.OnClickListener {
        final TpEveryDayActivity$ShowRetryRunnable retryRunnable;


        TpEveryDayActivity$RetryClickListener(final TpEveryDayActivity$ShowRetryRunnable retryRunnable) {
            this.retryRunnable = retryRunnable;
        }


        @Override
        public void onClick(final View view) {
            TpEveryDayActivity.callLoadPage(this.retryRunnable.activity, 1);
        }
    }
