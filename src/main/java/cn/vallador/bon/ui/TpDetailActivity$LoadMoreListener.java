/*
 * Loads the next page of comments when the list is pulled past its end. A request is dropped while
 * the detail task is still running. Otherwise pageIndex advances; once it passes pageCount,
 * loading just stops. When a page does start loading, playback is released and the play button and
 * playState are reset to 0.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;

import net.brivolio.util.AsyncTaskUtils;

class TpDetailActivity$LoadMoreListener implements OnLoadListener {
    final TpDetailActivity activity;

    TpDetailActivity$LoadMoreListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onLoad() {
        if (AsyncTaskUtils.isTaskRunning(this.activity.detailedTask)) {
            this.activity.refreshLayout.setLoading(false);
            return;
        }
        this.activity.refreshing = false;
        this.activity.pageIndex++;
        // Example: with pageCount 3 and pageIndex 3, the increment gives 4 and no task starts.
        // Further loads only raise pageIndex until a refresh resets it to 1.
        if (this.activity.pageIndex > this.activity.pageCount) {
            this.activity.refreshLayout.setLoading(false);
        } else {
            TpDetailActivity.callStartDetailTask(this.activity, this.activity.talkId, this.activity.pageIndex);
            if (this.activity.player.isPlaying()) {
                this.activity.player.releasePlayer();
            }

            this.activity.playButton.setBackgroundResource(R.mipmap.playing_background);
            this.activity.playState = 0;
        }

    }
}
