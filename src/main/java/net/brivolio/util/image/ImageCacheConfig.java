/*
 * Holds the settings that ImageCache.init reads. memCacheEnabled decides whether a memory cache is
 * created, and memCacheSize limits it, with a default of 2,097,152 bytes.
 */
package net.brivolio.util.image;

import android.graphics.Bitmap;

public class ImageCacheConfig {

	public String diskCacheDir;

	public int memCacheSize = 1024 * 1024 * 2;

	public Bitmap.CompressFormat compressFormat = ImageCache.DEFAULT_COMPRESS_FORMAT;

	public int compressQuality = 70;

	public boolean memCacheEnabled = true;

	public ImageCacheConfig(final String diskCacheDir) {
		this.diskCacheDir = diskCacheDir;
	}

}
