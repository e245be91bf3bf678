/*
 * Process-wide bitmap cache keyed by URL, sized in bytes from the device memory class and filled
 * on a miss through HttpUtils.getURLimage at original size. getInstance builds the one instance
 * under a lock. getBitmapFromCache relies on LruCache's own locking, so two threads missing the
 * same URL can both download it.
 */
package com.zenmedor.iaasdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（LruCache，占应用可用内存的1/8）。未命中时在调用线程下载，所以不要在主线程调用 getBitmapFromCache。
 */
public class ImageMemoryCache {
    private static final String TAG = "ImageMemoryCache";
    private static ImageMemoryCache singleInstance;
    private final LruCache<String, Bitmap> cache;

    private ImageMemoryCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // memoryClass is in megabytes. For example, 256 gives 256*1024*1024/8 = 33554432 bytes,
        // about 32 MB.
        int maxSize = memoryClass * 1024 * 1024 / 8;
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed by byte count, so the limit above counts bytes, not images.
                return value.getByteCount();
            }
        };
    }

    /**
     * Context 只在第一次创建时使用。
     */
    public static synchronized ImageMemoryCache getInstance(Context context) {
        if (singleInstance == null) {
            singleInstance = new ImageMemoryCache(context);
        }
        return singleInstance;
    }

    /**
     * 返回缓存的图片；未命中时下载并放入缓存。url 为 null 或下载失败时返回 null。
     */
    public Bitmap getBitmapFromCache(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            LogUtil.SDKLog(TAG, "cache hit: " + url);
            return bitmap;
        }
        bitmap = HttpUtils.getURLimage(url, 0, 0);
        if (bitmap != null) {
            // Failed downloads are not cached, so the next call for that URL tries again.
            cache.put(url, bitmap);
        }
        return bitmap;
    }
}
