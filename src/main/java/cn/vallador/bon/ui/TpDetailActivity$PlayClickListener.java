package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;

/**
 * Play button of the header. Idle (0), finished (2) or paused (3) plays the recording, downloading
 * it first when no complete local copy exists; playing (1) pauses. A tap while the file is still
 * downloading is ignored.
 */
class TpDetailActivity$PlayClickListener implements View.OnClickListener {
    final TpDetailActivity activity;
    final View playButton;
    final String audioPath;
    final int sequenceId;
    final int fileSize;
    final String talkId;

    TpDetailActivity$PlayClickListener(TpDetailActivity activity, View playButton, String audioPath, int sequenceId,
            int fileSize, String talkId) {
        this.activity = activity;
        this.playButton = playButton;
        this.audioPath = audioPath;
        this.sequenceId = sequenceId;
        this.fileSize = fileSize;
        this.talkId = talkId;
    }

    public void onClick(View view) {
        // While in state 1, a tap pauses only if the player reports playing. Otherwise the state
        // stays 1 and nothing changes.
        if (this.activity.playState == 1) {
            if (this.activity.player.isPlaying()) {
                this.activity.player.pause();
                this.activity.playState = 3;
                this.playButton.setBackgroundResource(R.mipmap.playing_background);
            }
            return;
        }
        // Set before playOrDownload, so a second tap during the download lands in the state-1
        // branch, where isPlaying is false.
        this.activity.playState = 1;
        // The recording id names the local file <fileId>.mp3 and the download progress events.
        this.activity.fileId = this.talkId;
        this.playButton.setBackgroundResource(R.mipmap.pause_background);
        this.activity.progressView.setVisibility(View.VISIBLE);
        this.activity.playOrDownload(this.audioPath, this.sequenceId, this.fileSize, this.talkId);
        // Offline without a local copy playOrDownload only shows its tip, so the button goes back
        // to idle.
        String localPath = FileUtils.getDowanloadFolder() + "/" + this.talkId + ".mp3";
        // -1 is the no-network value, the same test RedownloadRunnable pairs with its no_network
        // tip.
        if (NetworkState.getConnectedType(this.activity.currentActivity) == -1
                && !FileUtils.existFile(localPath)) {
            this.activity.playState = 0;
            this.activity.progressView.setVisibility(View.GONE);
            this.playButton.setBackgroundResource(R.mipmap.playing_background);
        }
    }
}
