package net.brivolio.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import net.brivolio.util.WorkerTask;

/**
 * The task that loads the image in the background.
 *
 * */
class BitmapWorkerTask extends WorkerTask {
    /**
     * Weak, so a pending load does not keep a discarded view reachable.
     */
    private final WeakReference<ImageView> imageViewReference;
    /**
     * Set when loadBitmap starts; ImageWorker.cancelPotentialWork reads it to spot duplicate
     * requests.
     */
    Object data;
    final ImageWorker imageWorker;

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        applyBitmap((Bitmap) result);
    }

    /**
     * Constructor of <code>BitmapWorkerTask</code>
     *
     * @param imageWorker
     *            The imageWorker
     * @param imageView
     *            Any imageView
     */
    public BitmapWorkerTask(final ImageWorker imageWorker, final ImageView imageView) {
        super();
        this.imageWorker = imageWorker;
        imageViewReference = new WeakReference(imageView);
    }

    /**
     * Background processing.
     */
    protected Bitmap loadBitmap(final Object... params) {
        // data is recorded before the checks, so even a skipped load reports which data it was
        // for.
        data = params[0];
        final String dataString = String.valueOf(data);
        Bitmap bitmap = null;

        // Only process the image if the task is still wanted: not cancelled,
        // still bound to its view, and work not paused.
        if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !imageWorker.pauseWork) {
            bitmap = imageWorker.processBitmap(params[0]);
        }

        // If the bitmap was processed, add the processed bitmap to the cache.
        if (bitmap != null && imageWorker.imageCache != null) {
            imageWorker.imageCache.addBitmapToCache(dataString, bitmap);
        }

        return bitmap;
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    protected void applyBitmap(Bitmap bitmap) {
        // A result that arrives after cancel or while paused is dropped, not shown.
        if (isCancelled() || imageWorker.pauseWork) {
            bitmap = null;
        }

        final ImageView imageView = getAttachedImageView();
        if (bitmap != null && imageView != null) {
            imageWorker.showBitmap(imageView, bitmap);
        }
    }

    /**
     * Returns the attached imageView from a weak reference, and if the
     * ImageView was already garbage collected or if it is no longer bound to this task,
     * then <code>null</code> will be returned.
     *
     * @return ImageView or null
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = imageViewReference.get();
        // Identity check: if the view has since been bound to another task, this task's result
        // must not overwrite it.
        if (this == ImageWorker.getBitmapWorkerTask(imageView)) {
            return imageView;
        }

        return null;
    }

}
