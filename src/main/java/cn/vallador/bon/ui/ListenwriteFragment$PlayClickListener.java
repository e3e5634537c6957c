/*
 * Click handler for one lyric row's play button. A tap on the row that is already playing stops
 * playback and turns autoPlay off. Any other tap marks the previous row active again and releases
 * whatever is playing. It then starts this row's animation and audio file and records the button
 * and position in the fragment, where StopRunnable, TrackListener and later rebinds read them.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;

class ListenwriteFragment$PlayClickListener implements View.OnClickListener {

    final ListenwriteFragment fragment;
    final int position;
    final ImageView playButton;

    ListenwriteFragment$PlayClickListener(ListenwriteFragment fragment, int position, ImageView playButton) {
        this.fragment = fragment;
        this.position = position;
        this.playButton = playButton;
    }

    @Override
    public void onClick(View v) {
        // The host listener is notified on every tap, before either branch runs.
        fragment.listener.Listvritermsg(true);
        // playingPosition is -1 before the first tap, so a first tap always takes the play branch.
        if (position == fragment.playingPosition && fragment.mPlayer.isPlaying()) {
            // 再次点击正在播放的条目则停止播放
            fragment.mPlayer.stop();
            fragment.playingAnimation.stop();
            fragment.playingIcon.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.sound_paly_ispaly));
            fragment.autoPlay = false;
        } else {
            // Guards the -1 start value before indexing trackItems.
            if (fragment.playingPosition != -1) {
                fragment.trackItems.get(fragment.playingPosition).setActive(true);
            }
            fragment.trackItems.get(position).setActive(false);
            if (fragment.mPlayer.isPlaying()) {
                fragment.mPlayer.releasePlayer();
                fragment.playingAnimation.stop();
                fragment.trackItems.get(fragment.playingPosition).setVisible(false);
                fragment.trackItems.get(fragment.playingPosition).setVisible(false);
                fragment.playingIcon.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.sound_paly));
            }
            playButton.setImageResource(R.drawable.listen_play_animation);
            // The drawable is read back only after the animation resource is set, so
            // playingAnimation now belongs to this button.
            fragment.playingAnimation = (AnimationDrawable) playButton.getDrawable();
            playButton.post(new ListenwriteFragment$ClickAnimationRunnable(this));
            if (fragment.fileSorts != null && fragment.fileSorts.size() > 0) {
                // The audio list is indexed by the same position as the lyric list, so entry i of
                // fileSorts must belong to line i.
                fragment.mPlayer.play(fragment.fileSorts.get(position).getPath());
            }
            // These three fields let a later stop reset this exact button and row.
            fragment.playingIcon = playButton;
            fragment.playingPosition = position;
            fragment.autoPlay = true;
            if (fragment.trackItems != null && fragment.trackItems.size() > 0) {
                fragment.trackItems.get(position).setVisible(true);
                fragment.trackItems.get(position).setVisible(true);
            }
        }
    }
}
