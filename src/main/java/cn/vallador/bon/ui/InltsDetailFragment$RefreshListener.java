/*
 * When a pull-to-refresh starts, calls transfermsg(2) on the fragment's ib at once and starts a
 * new RefreshDelayTask, which repeats that call two seconds later.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.view.actionbarpull.listeners.PullRefreshListener;

class InltsDetailFragment$RefreshListener implements PullRefreshListener {

    final InltsDetailFragment outer;

    InltsDetailFragment$RefreshListener(InltsDetailFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onRefreshStarted(View view) {
        outer.ib.transfermsg(2);
        new InltsDetailFragment$RefreshDelayTask(this).execute(new Void[0]);
    }

}
