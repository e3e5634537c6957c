/*
 * Requests page 1 of the collection list through loadPage, which ignores the request while a fetch
 * is still running.
 */
package cn.vallador.bon.ui;

class MyCollecActivity$LoadFirstPageRunnable implements Runnable{

    final MyCollecActivity activity;

    MyCollecActivity$LoadFirstPageRunnable(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void run() {
        activity.loadPage(1);
    }
}
