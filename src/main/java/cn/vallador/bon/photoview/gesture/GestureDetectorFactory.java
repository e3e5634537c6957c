package cn.vallador.bon.photoview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    /**
     * Creates a GestureDetector2 with the supplied listener.
     *
     * @return A new gesture detector of the class suited to the platform's
     * API level.
     */
    public static GestureDetector2 create(Context context, OnGestureListener listener) {
        GestureDetector2 mGestureDetector;
        final int SDK = android.os.Build.VERSION.SDK_INT;
        // Below Eclair only the base detector is used. Eclair adds active-pointer tracking and
        // Froyo adds pinch scaling.
        if (SDK < Build.VERSION_CODES.ECLAIR) {
            mGestureDetector = new BaseGestureDetector(context);
        } else if (SDK < Build.VERSION_CODES.FROYO) {
            mGestureDetector = new EclairGestureDetector(context);
        } else {
            mGestureDetector = new FroyoGestureDetector(context);
        }

        mGestureDetector.setOnGestureListener(listener);

        return mGestureDetector;
    }

}
