package com.lorleria.xigua.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.a.c;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.f;
import com.lorleria.xigua.utils.BitmapBlur;

/**
 * Downscales the source by sampling into a new bitmap, then blurs that bitmap with the given
 * radius.
 */
public class BlurTransformation implements f<Bitmap> {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private Context appContext;
    private c bitmapPool;
    private int radius;
    private int sampling;

    /**
     * Uses a sampling of 1, so the blurred copy keeps the source size.
     */
    public BlurTransformation(Context context, int radius) {
        this(context, e_2.a(context).a(), radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, c pool, int radius, int sampling) {

        this.appContext = context.getApplicationContext();
        this.bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public j<Bitmap> a(j<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.b();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division, so sampling must not be zero: a 101x50 bitmap with sampling 2 gives
        // 50x25.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap result = bitmapPool.a(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        // Scaling the canvas by 1/sampling shrinks the full-size source to fit the smaller result.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Filtering smooths the downscaled pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // RenderScript is tried from API 18 on and falls back to stackBlur if it throws. Older
        // devices always use stackBlur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                result = BitmapBlur.blurRenderScript(appContext, result, radius);
            }catch (RSRuntimeException e){
                result = BitmapBlur.stackBlur(result, radius, true);
            }
        } else {
            result = BitmapBlur.stackBlur(result, radius, true);
        }

        return com.bumptech.glide.load.resource.bitmap.c.a(result, bitmapPool);
    }

    @Override
    public String a() {
        // The string includes radius and sampling, so instances with different settings never
        // return the same value.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

}
