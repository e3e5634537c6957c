/*
 * Replaces the loading wheel with the retry layout inside the fragment's empty-state view. The
 * list task posts this three seconds after a load that leaves that view visible.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class WMyWordFragment$HideLoadingRunnable
        implements Runnable {

    final WMyWordFragment fragment;

    WMyWordFragment$HideLoadingRunnable(WMyWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RelativeLayout emptyView = (RelativeLayout) fragment.rootView2.findViewById(R.id.loading_retry_layout);
        ((ProgressWheel) fragment.rootView2.findViewById(R.id.loading_progress_wheel)).setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
