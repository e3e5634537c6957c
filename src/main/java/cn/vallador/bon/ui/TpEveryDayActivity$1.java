package cn.vallador.bon.ui;

class TpEveryDayActivity$1 implements Runnable {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$1(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    /**
     * Requests page 1. loadData posts this when a cached course exists.
     */
    @Override
    public void run() {
        TpEveryDayActivity.access$2700(this.activity, 1);
    }
}
