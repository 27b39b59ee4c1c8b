/*
 * A singleton front end for Glide loads into ImageViews, plus a background download that reports a
 * local file path. Every ImageView load uses the application context, so requests follow the
 * application's lifecycle rather than an Activity's. All loads cross-fade, and the placeholder
 * variants also center-crop. downloadToPath runs on one lazily created single-thread executor, so
 * downloads queue and run one at a time in submission order.
 */
package com.lorleria.xigua.cache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static ImageLoader instance;
    private Executor executor;

    public static ImageLoader getInstance(){
        if(instance == null){
            instance = new ImageLoader();
        }

        return instance;
    }

    public void loadResImage(Context context, int resId, ImageView imageView){
        Glide.with(context.getApplicationContext()).load(resId).crossFade().into(imageView);
    }

    public void loadUrlImage(Context context, String url, ImageView imageView){
        Glide.with(context.getApplicationContext()).load(url).crossFade().into(imageView);
    }

    public void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int placeholderId){
        Glide.with(context.getApplicationContext()).load(url).placeholder(placeholderId).crossFade().centerCrop().into(imageView);
    }

    public void loadUrlWithPlaceholderAndError(Context context, String url, ImageView imageView, int placeHolderId, int errorId){
        Glide.with(context.getApplicationContext()).load(url).placeholder(placeHolderId).error(errorId).crossFade().centerCrop().into(imageView);
    }

    public interface OnPathLoadedListener{
        public void onSuccess(String url, String path);
    };

    public void downloadToPath(final Context context, final String url, final OnPathLoadedListener listener){
        // The executor is created on the first download and reused for the life of the singleton.
        if(executor == null){
            executor = Executors.newSingleThreadExecutor();
        }

        // Only a weak reference reaches the task, so a queued download does not keep the caller's
        // context alive. If that context is collected first, Glide.with receives null.
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Integer.MIN_VALUE sizes request the original file. get() blocks the
                    // single executor thread, so a slow download delays every download queued
                    // behind it.
                    File file = Glide.with(contextRef.get()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    String path = file.getPath();

                    if(listener != null){
                        // The listener runs on the executor thread, not the main thread, so it
                        // must not touch views directly.
                        listener.onSuccess(url, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both callbacks return false, which leaves Glide's normal handling of the result and of
     * errors in place.
     */
    private RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> glideListener = new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            return false;
        }
    };

    public void loadBlurredImage(Context context, String url, ImageView imageView, int blurValue){
        // blurValue becomes the blur radius, with sampling 1 from BlurTransformation's short
        // constructor. Because the transformation id includes the radius, each blurValue is cached
        // separately.
        Glide.with(context.getApplicationContext()).load(url).crossFade().bitmapTransform(new BlurTransformation(context, blurValue)).into(imageView);
    }
}
