/*
 * A Glide module that sets the size and place of Glide's caches. It doubles the memory cache and
 * bitmap pool sizes that MemorySizeCalculator computes for the device, and it puts the disk cache
 * in AppPaths.SERVER_CACHE_DIR. registerComponents adds nothing.
 */
package com.lorleria.xigua.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.lorleria.xigua.AppPaths;

public class CustomCachingGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // Both values are in bytes. If the calculator suggests 8 MB for the memory cache, the
        // cache gets 16 MB, and the bitmap pool is scaled the same way.
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();

        // Set the cache's size
        builder.setMemoryCache(new LruResourceCache(2 * memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(2 * bitmapPoolSize));

        String cache = AppPaths.SERVER_CACHE_DIR;

        // Customize cache location and size
        // 104857600 100M
        builder.setDiskCache(new DiskLruCacheFactory(cache, 104857600));
    }
}
