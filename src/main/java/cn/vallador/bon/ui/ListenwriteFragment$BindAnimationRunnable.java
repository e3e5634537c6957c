/*
 * Posted to a row's play button in bindTrackItem; it starts whatever playingAnimation the fragment
 * holds when it runs.
 */
package cn.vallador.bon.ui;

class ListenwriteFragment$BindAnimationRunnable implements Runnable {

    final ListenwriteFragment fragment;

    ListenwriteFragment$BindAnimationRunnable(ListenwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playingAnimation.start();
    }
}
