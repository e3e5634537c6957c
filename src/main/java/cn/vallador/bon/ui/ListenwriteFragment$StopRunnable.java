/*
 * Posted by writeDestroy after the player is released. It clears every line's visible flag, and if
 * a row has played, marks it active again, stops the animation and restores its idle icon.
 */
package cn.vallador.bon.ui;

import android.graphics.BitmapFactory;

import cn.vallador.bon.R;

class ListenwriteFragment$StopRunnable implements Runnable {

    final ListenwriteFragment fragment;

    ListenwriteFragment$StopRunnable(ListenwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < fragment.trackItems.size(); i++) {
            fragment.trackItems.get(i).setVisible(false);
        }
        // -1 means no row has played yet, so there is no icon to reset.
        if (fragment.playingPosition != -1) {
            fragment.trackItems.get(fragment.playingPosition).setActive(true);
            fragment.playingAnimation.stop();
            fragment.playingIcon.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.sound_paly_ispaly));
        }
    }
}
