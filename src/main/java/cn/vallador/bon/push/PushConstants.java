/*
 * Maps push type strings to their handlers. registerHandlers puts one handler instance per type
 * into PushHandlerRegistry, and PushDispatcher later looks each one up by PushMessage.getType().
 * It must run before any push is dispatched; otherwise every lookup fails and the push is dropped.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.content.Intent;

public final class PushConstants {
    /**
     * opens a web url
     */
    public static final String URL_TYPE = "url";
    /**
     * go to home
     */
    public static final String HOME_TYPE = "home";
    /**
     * open a listening practice
     */
    public static final String LISTENING_PRACTICE_TYPE =
	    "listening_practice";

    /**
     * open a listening training
     */
    public static final String LISTENING_TRAINING_TYPE =
	    "listening_training";
    /**
     * open a inquiry
     */
    public static final String INQUIRY_DETAILS_TYPE =
	    "inquirydetails";

    /**
     * open a tonguePic Type
     */
    public static final String TONGUE_PIC_TYPE =
            "tonguepic";
    /**
     * open a tonguePredi Type
     */
    public static final String TONGUE_PRED_TYPE =
            "tonguepreed";

    private static final String TAG = PushConstants.class.getSimpleName();

    /**
     * The type strings must match incoming message types exactly. Calling this again replaces each
     * entry, because the registry keeps one handler per type.
     */
    public static void registerHandlers() {
	PushHandlerRegistry.register(URL_TYPE, new UrlPushHandler());
	PushHandlerRegistry.register(HOME_TYPE, new HomePushHandler());
	PushHandlerRegistry.register(LISTENING_PRACTICE_TYPE,
		new PracticePushHandler());
	PushHandlerRegistry.register(LISTENING_TRAINING_TYPE,
		new TrainingPushHandler());

	PushHandlerRegistry.register(INQUIRY_DETAILS_TYPE,
		new InquiryPushHandler());

        PushHandlerRegistry.register(TONGUE_PIC_TYPE,
                new TonguePicPushHandler());
        PushHandlerRegistry.register(TONGUE_PRED_TYPE,
                new TonguePredPushHandler());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the ones push callbacks receive,
     * start an activity; without it startActivity throws.
     */
    static void startActivityWithNewTask(Context context, Intent intent) {
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(intent);
    }
}
