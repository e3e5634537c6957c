/*
 * Pull-to-refresh handler. It cancels any running detail task, reloads page 1 with refreshing set
 * to true, releases playback, and resets the play button and playState.
 */
package cn.vallador.bon.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.vallador.bon.R;
import net.brivolio.util.AsyncTaskUtils;

class TpDetailActivity$RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TpDetailActivity activity;

    TpDetailActivity$RefreshListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        AsyncTaskUtils.cancelTask(this.activity.detailedTask);
        // The field is cleared so that the running check in startDetailTask finds no task and does
        // not drop the reload.
        this.activity.detailedTask = null;
        this.activity.refreshing = true;
        this.activity.pageIndex = 1;
        TpDetailActivity.callStartDetailTask(this.activity, this.activity.talkId, this.activity.pageIndex);
        if (this.activity.player.isPlaying()) {
            this.activity.player.releasePlayer();
        }

        this.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
        this.activity.playState = 0;
    }
}
