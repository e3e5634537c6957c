package net.brivolio.util.image;

import android.graphics.Bitmap;

import net.brivolio.util.MemoryCache;

/**
 * Memory cache whose entries are measured by the byte size of their bitmaps.
 */
class BitmapLruCache extends MemoryCache {
		final ImageCache owner;

		BitmapLruCache(final ImageCache owner, final int size) {
				super(size);
				this.owner = owner;
		}

		@Override
		protected int sizeOf(final Object key, final Object bitmap) {
				return bitmapSize((String)key, (Bitmap)bitmap);
		}

		/**
		 * Weighs an entry by its bitmap's byte size, so the cache size is a byte budget.
		 */
		protected int bitmapSize(final String key, final Bitmap bitmap) {
				return BitmapUtils.getBitmapSize(bitmap);
		}
}
