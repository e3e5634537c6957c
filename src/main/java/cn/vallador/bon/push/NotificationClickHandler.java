/*
 * Handles taps on push notifications. The payload is parsed as a PushMessage and dispatched to the
 * handler registered for its type, and only then does the Umeng base handling run. The remaining
 * overrides only delegate to the base class.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.a_2;

import java.util.Map;

import net.brivolio.base.util.json.JsonUtils;

/**
 * 友盟推送 Notification Handle
 */
public class NotificationClickHandler extends
        UmengNotificationClickHandler {
    @SuppressWarnings("unused")
    private static final String TAG = NotificationClickHandler.class
            .getSimpleName();

    @Override
    public void handleMessage(final Context context,
            final a_2 msg) {
        final String content = msg.o;
        // An empty msg.o ends handling here, with neither dispatch nor the base class call.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String json = msg.o;
        // When msg.B is present, its "data" entry replaces msg.o as the JSON to parse.
        if (msg.B != null) {
            Map<String, String> extra = msg.B;
            json = extra.get("data");
        }
        // 普通消息
        PushMessage pm = null;
        try {
            pm = JsonUtils.fromJson(json, PushMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (pm != null) {
            PushDispatcher.dispatch(context, pm);
        }
        super.handleMessage(context, msg);
    }

    @Override
    public void openUrl(Context context,
            a_2 msg) {
        super.openUrl(context, msg);
    }

    @Override
    public void openActivity(Context context,
            a_2 msg) {
        super.openActivity(context, msg);
    }

    /**
     * 仅启动应用的launcher界面
     * */
    @Override
    public void launchApp(Context context,
            a_2 msg) {
        super.launchApp(context, msg);
    }

    /**
     * 用户自定义内容的行为行为
     * */
    @Override
    public void dealWithCustomAction(final Context context,
            final a_2 msg) {
        super.dealWithCustomAction(context, msg);
    }
}
