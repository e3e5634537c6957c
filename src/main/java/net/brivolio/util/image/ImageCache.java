package net.brivolio.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import net.brivolio.util.MemoryCache;

/**
 * This class holds our bitmap memory cache.
 *
 * */
public class ImageCache {
	/**
	 * The memory cache holds 1024 * 1024 * 2 = 2,097,152 bytes.
	 */
	private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
	// Default memory cache size in bytes
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 2; // 2MB

	// Compression settings when writing images to disk cache
	static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static final int DEFAULT_COMPRESS_QUALITY = 70;

	private MemoryCache<String, Bitmap> memoryCache;

	/**
	 * Creating a new ImageCache object using the specified parameters.
	 *
	 * @param context
	 *            The context to use
	 */
	public ImageCache(final Context context, final ImageCacheConfig imageCacheConfig) {
		init(context, imageCacheConfig);
	}

	/**
	 * Creating a new ImageCache object using the default parameters.
	 *
	 * @param context
	 *            The context to use
	 * @param diskCacheDir
	 *            The directory to save cache images.
	 */
	public ImageCache(final Context context, final String diskCacheDir) {
		init(context, new ImageCacheConfig(diskCacheDir));
	}

	/*
	 * Creates the memory cache if the config enables it.
	 */
	private void init(final Context context, final ImageCacheConfig imageCacheConfig) {
		// When disabled, memoryCache stays null, so adds are dropped and every lookup misses.
		if (imageCacheConfig.memCacheEnabled) {
			memoryCache = new BitmapLruCache(this, imageCacheConfig.memCacheSize);
		}
	}

	/**
	 * Load a new bitmap into the memory.
	 *
	 * @param data
	 *            Unique identifier for the bitmap to store
	 * @param value
	 *            The bitmap drawable to store
	 */
	public void addBitmapToCache(final String data, final Bitmap value) {
		if (data == null || value == null) {
			return;
		}

		// Add to memory cache
		if (memoryCache != null) {
			// The first bitmap stored under a key wins; a later one for the same key is not
			// stored.
			if (memoryCache.get(data) == null) {
				memoryCache.put(data, value);
			}
		}
	}

	/**
	 * Retrieve bitmap from the memory.
	 *
	 * @param data
	 *            Unique identifier for which item to get
	 * @return The bitmap drawable if found in cache, null otherwise
	 */
	public Bitmap getBitmapFromCache(final String data) {
		// A null key is passed straight to the cache here, while addBitmapToCache ignores null
		// keys.
		if (memoryCache != null) {
			final Bitmap memValue = memoryCache.get(data);
			if (memValue != null) {
				return memValue;
			}
		}

		return null;
	}

	/**
	 * Clear all caches.
	 */
	public void clearCache() {
		// memoryCache is null when memCacheEnabled was false; then there is nothing to clear.
		if (memoryCache != null) {
			memoryCache.clear();
		}
	}

}
