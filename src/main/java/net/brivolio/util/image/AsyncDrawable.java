package net.brivolio.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView
 * while the work is in progress.
 * Contains a reference to the actual worker task, so that it can
 * be stopped if a new binding is required, and makes
 * sure that only the last started worker task can bind its result.
 *
 * */
class AsyncDrawable extends BitmapDrawable {
    /**
     * Weak, so the drawable does not keep its task reachable. Once the task is collected, the view
     * counts as having no pending work.
     */
    private final WeakReference<BitmapWorkerTask> workerReference;

    /**
     * Constructor of <code>AsyncDrawable</code>
     *
     * @param res  The resources, can be null if <code>bitmap</code> is
     * @param bitmap The <code>Bitmap</code> object to associate with this drawable can be null
     * @param bitmapWorkerTask
     */
    public AsyncDrawable(final Resources res, final Bitmap bitmap, final BitmapWorkerTask bitmapWorkerTask) {
        // bitmap may be null when no loading image was set.
        super(res, bitmap);
        workerReference = new WeakReference(bitmapWorkerTask);
    }

    /**
     * @return The associated <code>BitmapWorkerTask</code> instance.
     */
    public BitmapWorkerTask getBitmapWorkerTask() {
        return workerReference.get();
    }
}
