/*
 * Handles a home push by opening MainActivity in a new task, using no data from the message.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.content.Intent;

import cn.vallador.bon.ui.MainActivity;

public class HomePushHandler extends PushHandler {

    @Override
    public void handle(Context context, PushMessage message) {
        PushConstants.startActivityWithNewTask(context, new Intent(context, MainActivity.class));
    }
}
