/*
 * Loads page 1 when run; loadData posts it 500 ms after start when a cached model exists and the
 * device is online.
 */
package cn.vallador.bon.ui;

class TpEveryDayActivity$LoadRunnable implements Runnable {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$LoadRunnable(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        TpEveryDayActivity.callLoadPage(this.activity, 1);
    }
}
