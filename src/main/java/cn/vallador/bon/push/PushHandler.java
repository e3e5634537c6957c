package cn.vallador.bon.push;

import android.content.Context;

/**
 * One handler per push type, registered in PushHandlerRegistry.
 */
public abstract class PushHandler {

    /**
     * handles the action by the push message.
     */
	
	 public abstract void handle(Context context, PushMessage message);

}
