/*
 * Clears the app's caches at three levels. clear drops the image memory caches plus the storage
 * and network caches, clearAllCache adds the context's on-disk caches, and clearAllData also wipes
 * app data. Each call logs and sends its own analytics event, then clear adds clear_cache.
 */
package com.tordero.shop.app.util;

import android.content.Context;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.DataCleanUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHImageView;
import com.tordero.network.SHNetworkManager;

public class CacheUtil {

    /**
     * 析构相关缓存
     */
    public static void clear(){
        LogUtils.d("clear_cache");
        SHAnalyticManager.onEvent("clear_cache");
        SHImageView.clearMemoryCaches();
        SHStorageManager.clearCache();
        SHNetworkManager.clearCache();
    }

    /**
     * 重置缓存
     * @param context
     */
    public static void clearAllData(Context context){
        LogUtils.d("clear_all_data");
        SHAnalyticManager.onEvent("clear_all_data");
        clear();
        DataCleanUtils.clearAllCache(context);
        DataCleanUtils.clearAllData(context);
    }

    /**
     * 清除全部缓存
     * @param context
     */
    public static void clearAllCache(Context context){
        LogUtils.d("clear_all_cache");
        SHAnalyticManager.onEvent("clear_all_cache");
        clear();
        DataCleanUtils.clearAllCache(context);
    }
}
