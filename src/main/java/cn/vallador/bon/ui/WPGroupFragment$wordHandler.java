/*
 * Handler built with the no-argument constructor, so it uses the Looper of the thread that creates
 * the fragment; it receives the runnable's messages.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.os.Message;

class WPGroupFragment$wordHandler extends Handler {
    final WPGroupFragment fragment;

    WPGroupFragment$wordHandler(WPGroupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
