package com.lorleria.xigua.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    // Actual scaling of a bitmap
    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        Bitmap ret = null;
        if (src != null) {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            if (srcWidth != 0 && srcHeight != 0) {
                float widthRatio = (float) maxWidth / (float) srcWidth;
                float heightRatio = (float) maxHeight / (float) srcHeight;
                float scale = (widthRatio <= heightRatio) ? widthRatio : heightRatio;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                ret = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, false);
            }
        }
        return ret;
    }

    public static Bitmap decodeFile(String fileName) {
        try
        {
            // create the BitmapFactory config option
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 is better quality, takes up twice the space
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(fileName, options);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Bitmap failed", e);
        }
        catch(Error e)
        {
            Log.e(TAG, "Bitmap failed", e);
        }
        return null;
    }


    /**
     * Decode and sample down a bitmap from a file to the requested width and
     * height.
     *
     * @param fileName
     *            The full path of the file to decode
     * @param reqWidth
     *            The requested width of the resulting bitmap
     * @param reqHeight
     *            The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect
     *         ratio and dimensions that are equal to or greater than the
     *         requested width and height
     */
    public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight) {
        Bitmap bmp = null;
        try
        {
            // Calculate inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();

            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);

            // compute inSampleSize
            int inSampleSize = 1;
            while (options.outWidth / inSampleSize / 2 >= reqWidth
                    && options.outHeight / inSampleSize / 2 >= reqHeight) {
                inSampleSize *= 2;
            }

            // Now decode bitmap with inSampleSize set
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = inSampleSize;
            bmp = BitmapFactory.decodeFile(fileName, sampledOptions);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Bitmap failed", e);
        }
        return bmp;
    }


    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * @param recycleSource If true, src bitmap is recycled
     */
    public static byte[] bitmapToBytes(Bitmap src, Bitmap.CompressFormat format, int quality, boolean recycleSource) {
        byte[] result = null;
        if (src == null) {
            return result;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        src.compress(format, quality, stream);
        if (recycleSource) {
            src.recycle();
        }
        result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            Log.e(TAG, "Bitmap failed", e);
        }
        return result;
    }

}
