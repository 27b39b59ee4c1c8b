/*
 * A Glide bitmap transformation that shrinks the source by the sampling factor and then blurs it.
 * From API 18 it uses RenderScript, falling back to a stack blur if RenderScript throws
 * RSRuntimeException; below API 18 it always uses the stack blur. The output bitmap comes from the
 * Glide pool when a bitmap of the right size is free, and it is returned wrapped for that pool.
 * getId puts radius and sampling into Glide's cache key, so each combination is cached separately.
 */
package com.lorleria.xigua.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.lorleria.xigua.utils.BitmapBlur;

public class BlurTransformation implements Transformation<Bitmap> {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private Context appContext;
    private BitmapPool bitmapPool;
    private int radius;
    private int sampling;

    /**
     * Uses the app-wide Glide bitmap pool and sampling 1, so the blur runs at full resolution.
     */
    public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {

        // Only the application context is kept, so the transformation does not hold on to an
        // Activity.
        this.appContext = context.getApplicationContext();
        this.bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division: a 101x51 source with sampling 2 becomes 50x25. Sampling must be at
        // least 1, because 0 would divide by zero.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap result = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap.
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // The blurred bitmap returned by the helper is the one that gets wrapped, so
                // result is reassigned on every path.
                result = BitmapBlur.blurRenderScript(appContext, result, radius);
            }catch (RSRuntimeException e){
                result = BitmapBlur.stackBlur(result, radius, true);
            }
        } else {
            result = BitmapBlur.stackBlur(result, radius, true);
        }

        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

}
