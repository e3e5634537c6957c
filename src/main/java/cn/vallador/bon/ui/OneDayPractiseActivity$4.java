package cn.vallador.bon.ui;

import android.view.View;

class OneDayPractiseActivity$4 implements View.OnClickListener {
    final OneDayPractiseActivity activity;

    OneDayPractiseActivity$4(OneDayPractiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toolbar back arrow closes the screen.
        this.activity.finish();
    }
}
