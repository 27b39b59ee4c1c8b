package com.lorleria.xigua.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs for BlurTransformation: RenderScript where the device has it, and a plain-Java stack
 * (triangle-weighted) blur as the fallback.
 */
public class BitmapBlur {

    /**
     * Blurs the bitmap in place and returns it. The radius must be 1..25, or RenderScript throws an
     * RSRuntimeException (the caller then falls back to stackBlur).
     */
    public static Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            rs.destroy();
        }
    }

    /**
     * Each pixel becomes the average of its neighbours up to radius away, weighted radius + 1 at
     * the centre down to 1 at the edge, first along rows and then along columns. With
     * canReuseInBitmap the given (mutable) bitmap is changed, else a copy. A radius below 1
     * returns the bitmap unchanged.
     */
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return sentBitmap;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] weights = new int[2 * radius + 1];
        for (int i = -radius; i <= radius; i++) {
            weights[i + radius] = radius + 1 - Math.abs(i);
        }

        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, 1, w, weights, radius);
        blurPass(temp, pixels, h, w, w, 1, weights, radius);

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One direction: for each of the lines, blurs its length pixels, which lie step apart and whose
     * lines start lineStep apart. Pixels beyond the ends repeat the edge pixel.
     */
    private static void blurPass(int[] src, int[] dst, int length, int lines, int step, int lineStep,
                                 int[] weights, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0, total = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int color = src[base + j * step];
                    int weight = weights[k + radius];
                    a += ((color >>> 24) & 0xff) * weight;
                    r += ((color >> 16) & 0xff) * weight;
                    g += ((color >> 8) & 0xff) * weight;
                    b += (color & 0xff) * weight;
                    total += weight;
                }
                dst[base + i * step] = (int) (a / total) << 24 | (int) (r / total) << 16
                        | (int) (g / total) << 8 | (int) (b / total);
            }
        }
    }
}
