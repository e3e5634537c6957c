package cn.vallador.bon.ui;

import android.view.View;

/**
 * Back arrow in the toolbar.
 */
class MyCollecActivity$3 implements View.OnClickListener {

    final MyCollecActivity activity;

    MyCollecActivity$3(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onClick(View v) {
        // Closes the screen with no confirmation.
        activity.finish();
    }
}
