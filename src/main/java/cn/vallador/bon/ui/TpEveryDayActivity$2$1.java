package cn.vallador.bon.ui;

import android.view.View;

    class TpEveryDayActivity$2$1 implements View.OnClickListener {
        final TpEveryDayActivity$2 retryRunnable;


        TpEveryDayActivity$2$1(final TpEveryDayActivity$2 retryRunnable) {
            this.retryRunnable = retryRunnable;
        }


        /**
         * A tap on the retry area requests page 1 again. It is ignored while a load is running.
         */
        @Override
        public void onClick(final View view) {
            TpEveryDayActivity.access$2700(this.retryRunnable.activity, 1);
        }
    }
