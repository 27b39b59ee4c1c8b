package com.lorleria.xigua.cache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.f;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Every load passes the caller's application context rather than the context it was given.
 */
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
        e_2.b(context.getApplicationContext()).a(resId).d().a(imageView);
    }

    public void loadUrlImage(Context context, String url, ImageView imageView){
        e_2.b(context.getApplicationContext()).a(url).d().a(imageView);
    }

    public void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int placeholderId){
        e_2.b(context.getApplicationContext()).a(url).a(placeholderId).d().b().a(imageView);
    }

    public void loadUrlWithSize(Context context, String url, ImageView imageView, int placeHolderId, int errorId){
        e_2.b(context.getApplicationContext()).a(url).a(placeHolderId).b(errorId).d().b().a(imageView);
    }

    public interface OnPathLoadedListener{
        public void onSuccess(String url, String path);
    };

    /**
     * Downloads run one at a time on a single background thread that is created on first use.
     */
    public void downloadToPath(final Context context, final String url, final OnPathLoadedListener listener){
        if(executor == null){
            executor = Executors.newSingleThreadExecutor();
        }

        // Held weakly so a queued task does not keep the context alive. If the context is
        // collected before the task runs, null is passed on.
        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = (File) e_2.b(contextRef.get()).a(url).c(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    String path = file.getPath();

                    // Called on the executor thread, not the main thread, so UI work must be
                    // posted by the listener itself.
                    if(listener != null){
                        listener.onSuccess(url, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private f<String, com.bumptech.glide.load.resource.a.b> glideListener = new f<String, com.bumptech.glide.load.resource.a.b>() {

        @Override
        public boolean a(com.bumptech.glide.load.resource.a.b resource, String model, j<com.bumptech.glide.load.resource.a.b> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean a(Exception e, String model, j<com.bumptech.glide.load.resource.a.b> target, boolean isFirstResource) {
            return false;
        }
    };

    public void loadBlurredImage(Context context, String url, ImageView imageView, int blurValue){
        // The transformation gets the caller's context, but BlurTransformation keeps only its
        // application context.
        e_2.b(context.getApplicationContext()).a(url).d().a(new BlurTransformation(context, blurValue)).a(imageView);
    }
}
