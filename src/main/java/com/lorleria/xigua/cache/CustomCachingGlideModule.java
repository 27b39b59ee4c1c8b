package com.lorleria.xigua.cache;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.a.f;
import com.bumptech.glide.load.engine.b.d;
import com.bumptech.glide.load.engine.b.g;
import com.bumptech.glide.load.engine.b.i;
import com.lorleria.xigua.AppPaths;

/**
 * Applies cache sizes and a disk cache location on the builder; the other callback does nothing.
 */
public class CustomCachingGlideModule implements com.bumptech.glide.e.a {

    @Override
    public void a(Context context, e_2 glide) {

    }

    @Override
    public void a(Context context, f_2 builder) {
        // Apply options to the builder here.
        i calculator = new i(context);
        int memoryCacheSize = calculator.a();
        int bitmapPoolSize = calculator.b();

        // Set the cache's size
        builder.a(new g(2 * memoryCacheSize));
        builder.a(new f(2 * bitmapPoolSize));

        String cache = AppPaths.SERVER_CACHE_DIR;

        // Customize cache location and size
        // 104857600 100M
        builder.a(new d(cache, 104857600));
    }
}
