/*
 * Turns app icons into bitmaps for the ImageWorker pipeline. A BitmapWorkerTask calls
 * processBitmap in the background, and the result is cached under String.valueOf(data).
 * processBitmap picks a static loader by the runtime type of the data. Unknown types and missing
 * files give null, so the placeholder stays on the view. The static loaders can also be called
 * directly with any Context.
 */
package net.brivolio.util.image.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;

import net.brivolio.media.DrawableBitmaps;
import net.brivolio.util.image.ImageCache;
import net.brivolio.util.image.ImageCacheConfig;
import net.brivolio.util.image.ImageWorker;

/**
 * Implementation of {@link ImageWorker} to load apk icons.
 *
 * */
public class ApkImageWorker extends ImageWorker {

    public ApkImageWorker(final Context context) {
        super(context);

        final ImageCacheConfig imageCacheConfig = new ImageCacheConfig("APK");
        // 1024 * 1024 is 1,048,576 bytes, half the default, and BitmapLruCache counts it in bitmap
        // bytes.
        imageCacheConfig.memCacheSize = 1024 * 1024;

        setImageCache(new ImageCache(context, imageCacheConfig));
    }

    /**
     * PackageInfo, ResolveInfo, ApplicationInfo, String
     */
    @Override
    protected Bitmap processBitmap(final Object data) {
        Bitmap ret = null;
        // PackageInfo and ApplicationInfo both go through loadAppIcon; a PackageInfo just unwraps
        // its applicationInfo first.
        if (data instanceof PackageInfo) {
            final PackageInfo packageInfo = (PackageInfo) data;
            ret = DrawableBitmaps.drawableToBitmap(loadAppIcon(context, packageInfo.applicationInfo));
        } else if (data instanceof ResolveInfo) {
            final ResolveInfo resolveInfo = (ResolveInfo) data;
            ret = DrawableBitmaps.drawableToBitmap(loadResolveIcon(context, resolveInfo));
        } else if (data instanceof ApplicationInfo) {
            ret = DrawableBitmaps.drawableToBitmap(loadAppIcon(context, (ApplicationInfo) data));
        } else if (data instanceof String) {
            final File file = new File((String) data);
            if (file.exists()) {
                ret = DrawableBitmaps.drawableToBitmap(loadApkIcon(context, file.getAbsolutePath()));
            }
        }
        return ret;
    }

    /**
     * Load resolve icon
     *
     * @param resolveInfo
     * @return drawable
     */
    public static Drawable loadResolveIcon(final Context context, final ResolveInfo resolveInfo) {
        Drawable drawable = null;
        try {
            final PackageManager pm = context.getPackageManager();
            // A null ResolveInfo or a missing PackageManager gives null. Any exception thrown by
            // loadIcon is printed, and the method also returns null.
            if (resolveInfo != null && pm != null) {
                drawable = resolveInfo.loadIcon(pm);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Load app icon
     *
     * @param applicationInfo
     * @return drawable
     */
    public static Drawable loadAppIcon(final Context context, final ApplicationInfo applicationInfo) {
        Drawable drawable = null;
        try {
            final PackageManager pm = context.getPackageManager();
            if (applicationInfo != null && pm != null) {
                drawable = applicationInfo.loadIcon(pm);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Load apk icon
     *
     * @param sourceDir
     * @return drawable
     */
    public static Drawable loadApkIcon(final Context context, final String sourceDir) {
        Drawable drawable = null;
        final PackageManager pm = context.getPackageManager();
        if (pm != null) {
            // Parses the archive without installing it. If the file cannot be parsed, info is null
            // and the method returns null.
            final PackageInfo info = pm.getPackageArchiveInfo(sourceDir,PackageManager.GET_ACTIVITIES);
            if (info != null) {
                final ApplicationInfo applicationInfo = info.applicationInfo;
                // Points both source paths at the archive so that loadIcon reads the icon
                // resources from this file.
                applicationInfo.sourceDir = sourceDir;
                applicationInfo.publicSourceDir = sourceDir;
                // Loading a large icon may run out of memory.
                try {
                    // Only OutOfMemoryError is caught here, unlike the other loaders, so any other
                    // exception reaches the caller.
                    drawable = applicationInfo.loadIcon(pm);
                } catch (final OutOfMemoryError e) {
                    Log.e("ApkImageWorker", e.toString());
                }
            }
        }
        return drawable;

    }

}
