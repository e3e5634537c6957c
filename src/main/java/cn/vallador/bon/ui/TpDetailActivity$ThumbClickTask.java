package cn.vallador.bon.ui;

import android.os.AsyncTask;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;

import net.brivolio.base.util.DownloadManager;

/**
 * Sends a praise for the recording and records the outcome under its id as "Y" or "N", the liked
 * flag updatePraiseState reads.
 */
class TpDetailActivity$ThumbClickTask extends AsyncTask<Void, Void, Integer> {
    final TpDetailActivity activity;
    private String talkId;

    TpDetailActivity$ThumbClickTask(TpDetailActivity activity, String talkId) {
        this.activity = activity;
        this.talkId = talkId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            return ServerApi.verifyPraise(this.talkId);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed call becomes -1, which falls to the "N" branch.
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            // 0 is a new praise and the count rises by one. 3 means already praised, so the count
            // is unchanged.
            if (result == 0) {
                // The result is cached per talkId, so the praised state can be restored for this
                // recording.
                DownloadManager.getCache(this.activity.context).put(this.talkId, "Y");
                this.activity.praiseCount++;
                this.activity.praiseText.setText(String.valueOf(this.activity.praiseCount));
                // Both 0 and 3 set the praised background and liked, so later taps only show the
                // tip.
                this.activity.praiseText.setBackgroundResource(R.drawable.general_sound_icon);
                this.activity.liked = true;
            } else if (result == 3) {
                this.activity.tip(this.activity.getString(R.string.praised));
                DownloadManager.getCache(this.activity.context).put(this.talkId, "Y");
                this.activity.praiseText.setBackgroundResource(R.drawable.general_sound_icon);
                this.activity.liked = true;
            } else {
                // Any other result, including -1 from a failed call, stores "N" and leaves the
                // count and the background unchanged.
                DownloadManager.getCache(this.activity.context).put(this.talkId, "N");
                this.activity.liked = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
