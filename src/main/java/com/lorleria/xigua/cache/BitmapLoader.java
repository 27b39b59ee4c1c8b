/*
 * Downloads an image by URL with Glide on a new background thread and decodes the file to a
 * Bitmap. It then posts the result to the main thread, where the listener receives it with the
 * URL. Each loadBitmap call starts its own thread. A null decode or any exception ends the call
 * with no callback, so listeners never hear about failures.
 */
package com.lorleria.xigua.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.lorleria.xigua.utils.BitmapUtils;
import com.lorleria.xigua.utils.MainThreadHandler;

import java.io.File;

public class BitmapLoader {

    private OnBitmapLoadedListener listener;

    public void setListener(OnBitmapLoadedListener listener) {
        this.listener = listener;
    }

    public void loadBitmap(final Context context, final String url){
        final MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the file
                    // is fetched unresized. get() blocks until the download finishes, so this must
                    // stay off the main thread.
                    File file = Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    final Bitmap bitmap = BitmapUtils.decodeFile(file.getPath());

                    if(bitmap != null){
                        handler.postTask(new Runnable() {
                            @Override
                            public void run() {
                                // listener is read when the task runs on the main thread, not when
                                // it was posted. A listener changed or cleared in between decides
                                // who is notified.
                                if(bitmap != null && listener != null) {
                                    listener.onSuccess(url, bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public interface OnBitmapLoadedListener{
        public void onSuccess(String url, Bitmap bitmap);
    }
}
