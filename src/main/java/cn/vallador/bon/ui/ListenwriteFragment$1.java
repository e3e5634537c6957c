package cn.vallador.bon.ui;

/**
 * Starts the row animation on a later loop pass, after the button is attached.
 */
class ListenwriteFragment$1 implements Runnable {

    final ListenwriteFragment fragment;

    ListenwriteFragment$1(ListenwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playingAnimation.start();
    }
}
