/*
 * Routes a PushMessage to the handler registered under its type. For an unregistered type, the
 * stack trace is printed and the message is dropped.
 */
package cn.vallador.bon.push;

import android.content.Context;

public class PushDispatcher {
    public static void dispatch(Context context, PushMessage pm) {
	PushHandler handler = null;
	try {
	    handler = PushHandlerRegistry.get(pm.getType());
	} catch (PushHandlerNotFoundException e) {
	    e.printStackTrace();
	    return;
	}
	handler.handle(context, pm);
    }
}
