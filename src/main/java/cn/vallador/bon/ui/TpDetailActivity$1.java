package cn.vallador.bon.ui;

/**
 * Reloads the first page of comments for the current talkId.
 */
class TpDetailActivity$1 implements Runnable {
    final TpDetailActivity activity;

    TpDetailActivity$1(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        TpDetailActivity.access$4500(this.activity, this.activity.talkId, 1);
    }
}
