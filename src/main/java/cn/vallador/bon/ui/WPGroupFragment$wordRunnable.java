/*
 * Sends one message to the fragment's updateHandler, with its what code taken from the fragment's
 * pendingWhat at run time, not at construction.
 */
package cn.vallador.bon.ui;

import android.os.Message;

/**
 * 向片段的Handler发送消息
 */
class WPGroupFragment$wordRunnable implements Runnable {
    final WPGroupFragment fragment;

    WPGroupFragment$wordRunnable(WPGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // obtainMessage takes a Message from the pool, already targeted at this handler.
        Message msg = fragment.updateHandler.obtainMessage();
        msg.what = fragment.pendingWhat;
        fragment.updateHandler.sendMessage(msg);
    }
}
