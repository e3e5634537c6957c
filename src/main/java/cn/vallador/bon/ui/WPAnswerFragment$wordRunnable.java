/*
 * Posts a message to fragment.wordHandler whose what is the fragment's handlerWhat, read when
 * run() executes. Setting handlerWhat before posting therefore picks which handler branch runs.
 */
package cn.vallador.bon.ui;

import android.os.Message;

class WPAnswerFragment$wordRunnable implements Runnable {

    private final WPAnswerFragment fragment;

    WPAnswerFragment$wordRunnable(WPAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message message = fragment.wordHandler.obtainMessage();
        message.what = fragment.handlerWhat;
        fragment.wordHandler.sendMessage(message);
    }
}
