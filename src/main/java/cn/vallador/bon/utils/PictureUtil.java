package cn.vallador.bon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理：按屏幕大小缩小读入，再压缩成临时 JPEG
 */
public class PictureUtil {

	/** 压缩后的目标大小 */
	private static final int MAX_SIZE_KB = 200;
	private static final int MIN_QUALITY = 40;

	/** 读入本地图片，按屏幕尺寸取样，读不了时返回 null */
	public static Bitmap loadImageForSdCard(String path, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file leaves no positive size, so null is returned before any
		// pixels are decoded.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The clamp to 1 keeps the loop below finite; with a 0 limit the condition would always
		// hold.
		int maxWidth = Math.max(metrics.widthPixels, 1);
		int maxHeight = Math.max(metrics.heightPixels, 1);
		int sampleSize = 1;
		// The sample size doubles while one more halving would still reach the screen size in
		// either dimension. Example: a 4000x3000 image on a 1080x1920 screen gives 2 and decodes
		// at 2000x1500.
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				|| options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片压成不超过 MAX_SIZE_KB 的 JPEG（质量从 90 往下降，最低 MIN_QUALITY），
	 * 存到临时目录，返回新文件路径；原图 path 只用来取名（同名不同目录的图不会互相覆盖），不会改动
	 */
	public static String compressBitmapStrategy(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps 90, 80 and so on down to 40, and the 40 result is kept even if it is still
		// over 200 KB. Integer division lets up to 200 KB plus 1023 bytes pass.
		while (baos.size() / 1024 > MAX_SIZE_KB && quality > MIN_QUALITY) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// The dot > 0 check keeps a name like ".jpg" whole rather than emptying it.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		File target = new File(FileUtils.getTemporaryFile(), "compress_" + name + "_"
				+ Integer.toHexString(path.hashCode()) + ".jpg");
		FileOutputStream fos = null;
		// A failed write returns null, the same as a null bitmap.
		try {
			fos = new FileOutputStream(target);
			baos.writeTo(fos);
			return target.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
