package cn.vallador.bon.ui;

import android.view.View;

class TpEveryDayActivity$3 implements View.OnClickListener {
    final TpEveryDayActivity activity;


    TpEveryDayActivity$3(final TpEveryDayActivity activity) {
        this.activity = activity;
    }


    /**
     * The toolbar back arrow closes this screen.
     */
    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
