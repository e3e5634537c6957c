/*
 * Posted by PlayClickListener after it swaps in the animation drawable; it starts the fragment's
 * playingAnimation as it stands when the runnable runs.
 */
package cn.vallador.bon.ui;

class ListenwriteFragment$ClickAnimationRunnable implements Runnable {

    final ListenwriteFragment$PlayClickListener listener;

    ListenwriteFragment$ClickAnimationRunnable(ListenwriteFragment$PlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.playingAnimation.start();
    }
}
