// Stand-in for net.bither.util.NativeUtil (native libjpeg compression): writes the bitmap as a JPEG
// with Bitmap.compress at the given quality.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {
    /**
     * @param optimize the native library's Huffman optimisation; Bitmap.compress has no such choice
     */
    public static void compressBitmap(Bitmap bitmap, int quality, String fileName,
            boolean optimize) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
