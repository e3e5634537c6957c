package cn.vallador.bon.ui;

/**
 * Starts the new row's animation once the button has been laid out.
 */
class ListenwriteFragment$2$1 implements Runnable {

    final ListenwriteFragment$2 listener;

    ListenwriteFragment$2$1(ListenwriteFragment$2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.playingAnimation.start();
    }
}
