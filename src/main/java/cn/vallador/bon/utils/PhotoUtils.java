/*
 * Bitmap and text helpers: readPictureDegree turns an image file's EXIF orientation into 0, 90,
 * 180 or 270 degrees, which rotaingImageView can apply to produce an upright copy. reckonThumbnail
 * and compressImageFromFile each pick a decode sample size from the image and target dimensions,
 * and compressImageFromFile also performs the two-pass decode. checkNickLength scores a nickname
 * by character kind and accepts scores in a fixed range.
 */
package cn.vallador.bon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * <br>
 * Description: 图片相关处理
 */
public class PhotoUtils {

    /**
     * <br>Description: 图片旋转
     * @param angle 角度
     * @param bitmap 图片
     * @return     图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Rotation is about the origin, and createBitmap sizes the result to the rotated bounds,
        // so a 90 or 270 degree turn swaps width and height; the source bitmap is not recycled.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * <br>Description: 读取图片的旋转角度
     * @param path 图片路径
     * @return 旋转角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 when the file cannot be read, or when the tag is missing, normal, or any
        // orientation other than the three rotations.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;

    }

    /**
     * <br>Description: 对减少显示图片进行压缩的方式
     * @param outWidth
     * @param outHeight
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int reckonThumbnail(int outWidth, int outHeight,
                                      int reqWidth, int reqHeight) {

        // 原图片的高宽
        int inSampleSize = 1;
        // 计算压缩比例
        if (outHeight > reqHeight && outWidth > reqWidth) {
            // 求出高度、宽度较小的压缩比(这样就可以保证图片被压缩的尽可能的小，不被拉伸)
            inSampleSize = (int) ((float) outWidth / reqWidth);

        } else if (outHeight <= reqHeight && outWidth > reqWidth) {
            inSampleSize = (int) ((float) outWidth / reqWidth);
        } else if (outHeight > reqHeight && outWidth <= reqWidth) {
            inSampleSize = (int) ((float) outHeight / reqHeight);
        }
        // 压缩比不小于1
        if (inSampleSize <= 1) {
            // Only dimensions above the request shrink the image, and when both exceed it the
            // width ratio alone is used: 4000x3000 against 1000x1000 gives 4, while 1500x900 gives
            // 1.5, truncated to 1.
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight and returns no bitmap, so the size
        // is known without loading any pixels.
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 最大高度
        float ww = 480f;// 最大宽度
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only the longer side is checked against its limit: a 3000x2000 image gives 3000/480 = 6,
        // which the decoder rounds down to the power of two 4 for a 750x500 bitmap, and a square
        // image is never scaled.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例

        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;

        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * @Description:检查昵称
     * @param nickName
     * @return boolean
     */
    public static boolean checkNickLength(String nickName) {
        String regex1 = "[\u4e00-\u9fa5]";
        Pattern p1 = Pattern.compile(regex1);
        String regex2 = "[a-z0-9A-Z]";
        Pattern p2 = Pattern.compile(regex2);
        int countChinese = 0;
        int countEnglish = 0;
        // Each character in regex1's range adds 2, each ASCII letter or digit adds 1, and anything
        // else adds nothing; a score of 5 to 9 passes, so two regex1 characters and one letter (5)
        // pass while ten letters (10) fail.
        for (int i = 0; i < nickName.length(); i++) {
            if (Pattern.matches(regex1, nickName.substring(i, i + 1))) {
                countChinese++;
            } else if (Pattern.matches(regex2, nickName.substring(i, i + 1))) {
                countEnglish++;
            }
        }
        int count = countChinese * 2 + countEnglish;
        boolean result = false;
        if (count >= 5 && count < 10) {
            result = true;
        }
        return result;
    }
}
