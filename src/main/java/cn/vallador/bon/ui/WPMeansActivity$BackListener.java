/*
 * Finishes the owning activity on a toolbar navigation tap, with the same push-down exit animation
 * that onKeyDown uses for the back key.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;

class WPMeansActivity$BackListener
        implements View.OnClickListener {
    final WPMeansActivity activity;

    WPMeansActivity$BackListener(WPMeansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.push_down_out);
    }
}
