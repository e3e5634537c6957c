package net.brivolio.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * This class wraps up completing some arbitrary long running work when
 * loading a bitmap to an ImageView. It handles things like using a
 * memory cache, running the work in a background thread and
 * setting a placeholder image(BitmapFactory.decodeResource) .
 *
 * */
public abstract class ImageWorker {

	private static final String TAG = "ImageWorker";

	private static final int FADE_IN_DURATION = 200; // 0.2s

	ImageCache imageCache;

	protected Context context;

	boolean pauseWork = false;

	private boolean fadeIn = true;

	private Bitmap loadingBitmap;

	private int placeholderResId = 0;

	protected ImageWorker(final Context context) {
		this.context = context;
	}

	/**
	 * Load an image specified from the data parameter into an ImageView
	 * (override processBitmap to define the processing logic).
	 * A memory cache will be used if an {@link ImageCache} has
	 * been set.
	 * If the image is found in the memory cache, it is set immediately,
	 * other wise an {@link BitmapWorkerTask} will be created to asynchronously
	 * load the bitmap.
	 *
	 * @param data
	 *            The data to load the image from.
	 * @param imageView
	 *            The ImageView to bind the loaded image to.
	 */
	public void loadImage(final Object data, final ImageView imageView) {
		// The cache key is String.valueOf(data), so a null data becomes "null". Data objects whose
		// toString matches share one entry.
		Bitmap value = null;

		if (imageCache != null) {
			value = imageCache.getBitmapFromCache(String.valueOf(data));
		}
		// A recycled bitmap cannot be drawn, so it counts as a cache miss.
		if (value != null && value.isRecycled()) {
			value = null;
		}

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageBitmap(value);
		} else if (ImageWorker.cancelPotentialWork(data, imageView)) {
			// The AsyncDrawable must be on the view before the task runs, because the task checks
			// that the view still points back to it before doing work.
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
			// loadingBitmap may be null; the drawable then shows no placeholder.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			// Run task on a separate thread
			task.execute(data);
		}
	}

	/**
	 * Looks up by the given String directly, without String.valueOf, and treats recycled bitmaps
	 * as missing.
	 */
	public Bitmap getCachedBitmap(final String param) {
		Bitmap value = null;
		if (imageCache != null) {
			value = imageCache.getBitmapFromCache(param);
		}
		if (value != null && value.isRecycled()) {
			value = null;
		}
		return value;
	}

	/**
	 * Set placeholder bitmap that shows while the image loads.
	 */
	public void setLoadingImage(final Bitmap bitmap) {
		loadingBitmap = bitmap;
	}

	/**
	 * Set placeholder bitmap that shows while the image loads.
	 *
	 * @param resId
	 *            The resource bitmap to show
	 */
	public void setLoadingImageResource(final int resId) {
		// A repeat call with the same id decodes nothing. A new id recycles the old placeholder
		// before replacing it.
		if (resId != placeholderResId) {
			if (loadingBitmap != null) {
				loadingBitmap.recycle();
			}

			loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			placeholderResId = resId;
		}
	}

	/**
	 * Sets the {@link ImageCache} this worker uses to store images.
	 *
	 * @param cache
	 *            The cache to use
	 */
	public void setImageCache(final ImageCache cache) {
		imageCache = cache;
	}

	/**
	 * getter imageCache in other class.
	 *
	 * @return imageCache.
	 */
	public ImageCache getImageCache() {
		return imageCache;
	}

	/**
	 * Set iv fade in.
	 *
	 * @param fadeIn
	 *            if fade in.
	 */
	public void setFadeIn(final boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * Set pause work, if true, then don't need bitmap in the background thread again.
	 *
	 * @param pauseWork
	 *            If true, then don't need.
	 */
	public void setPauseWork(final boolean pauseWork) {
		this.pauseWork = pauseWork;
	}

	/*
	 * The main process method, which will be called by the ImageWorker in the
	 * background thread.
	 *
	 * @param data The data to load the bitmap from
	 *
	 * @return The loaded bitmap
	 */
	protected abstract Bitmap processBitmap(Object data);

	/**
	 * Cancels any pending work attached to the provided ImageView.
	 *
	 * @param imageView
	 */
	public static void cancelWork(final ImageView imageView) {
		// Work is found only through an AsyncDrawable on the view. A view showing anything else
		// has no cancellable work.
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
		}
	}

	/**
	 * Returns true if the current work has been canceled or if there
	 * was no work in progress on this image view.
	 * Returns false if the work in progress deals with the same data.
	 * The work is not stopped in that case.
	 */
	public static boolean cancelPotentialWork(final Object data, final ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			// A task's data is null until its background step starts, so a task that is queued but
			// not started is always cancelled and replaced.
			final Object bitmapData = bitmapWorkerTask.data;
			// Compared with equals. Equal data keeps the running task and no new one is started.
			if ((bitmapData == null) || (!bitmapData.equals(data))) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active work task (if any) associated with this imageView. null if
	 *         there is no such task.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(final ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// The task is held weakly, so this can still return null if it has been collected.
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Called when the processing is complete and the final bitmap should be set on the ImageView.
	 */
	void showBitmap(final ImageView imageView, final Bitmap bitmap) {
		// Cross-fades from the placeholder (or a ColorDrawable layer when none is set) to the
		// result over FADE_IN_DURATION, 200 ms.
		if (fadeIn) {
			Drawable drawContext;
			if (loadingBitmap == null) {
				drawContext = new ColorDrawable(android.R.color.transparent);
			} else {
				drawContext = new BitmapDrawable(context.getResources(), loadingBitmap);
			}
			final Drawable[] layers = new Drawable[] {
							drawContext, new BitmapDrawable(context.getResources(), bitmap)
			};
			final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
			transitionDrawable.setCrossFadeEnabled(true);
			imageView.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(FADE_IN_DURATION);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

}
