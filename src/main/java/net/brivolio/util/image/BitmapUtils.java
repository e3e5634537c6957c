package net.brivolio.util.image;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the image cache.
 */
class BitmapUtils {

	/**
	 * Bytes the bitmap's pixels take in memory.
	 */
	static int getBitmapSize(Bitmap bitmap) {
		// Row bytes times height: a 100x100 ARGB_8888 bitmap gives 40000.
		return bitmap.getByteCount();
	}
}
