package com.tordero.image.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * 图片内存缓存参数
 *
 */

public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager mActivityManager;

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // One byte limit bounds both the cache and its eviction queue.
        final int maxCacheSize = getMaxCacheSize();
        // Before Lollipop the entry count is also capped at MAX_CACHE_ENTRIES; from Lollipop on
        // only byte size limits the cache.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    maxCacheSize,                            // Max total size of elements in the cache
                    MAX_CACHE_ENTRIES,                       // Max entries in the cache // 限制图片加载个数
                    maxCacheSize,                            // Max total size of elements in eviction queue
                    Integer.MAX_VALUE,                       // Max length of eviction queue
                    Integer.MAX_VALUE);                      // Max cache entry size
        } else {
            return new MemoryCacheParams(
                    maxCacheSize,                            // Max total size of elements in the cache
                    Integer.MAX_VALUE,                       // Max entries in the cache
                    maxCacheSize,                            // Max total size of elements in eviction queue
                    Integer.MAX_VALUE,                       // Max length of eviction queue
                    Integer.MAX_VALUE);                      // Max cache entry size
        }
    }

    private static final int MAX_CACHE_ENTRIES = 380;

    private int getMaxCacheSize() {
        final int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // The cache is sized by the app's memory class: below 32 MB it gets 4 MB, and below 64 MB
        // it gets 6 MB.
        if(maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if(maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return 8 * ByteConstants.MB;
            } else {
                // A quarter of the memory class; for example, 128 MB gives a 32 MB cache.
                return maxMemory / 4;
            }
        }
    }
}
