/*
 * Handles a tonguepic push by opening MainActivity in a new task, with the PushMessage under
 * KEY_PUSH_MESSAGE and the KEY_TONGUE_PIC tag under typeKey.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.vallador.bon.ui.MainActivity;

public class TonguePicPushHandler extends PushHandler {

    @Override
    public void handle(Context context, PushMessage pm) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putSerializable(PushNavigator.KEY_PUSH_MESSAGE, pm);
        mbundle.putString(PushNavigator.typeKey,
                PushNavigator.KEY_TONGUE_PIC);
        intent.putExtras(mbundle);
        PushConstants.startActivityWithNewTask(context, intent);
    }

}
