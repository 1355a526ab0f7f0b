package com.alvarex.enrichai.app.driverapp.services;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of downloaded images, keyed by their URL. It lives in memory only, so a
 * photo is downloaded once per run of the app.
 */
public class CacheStore {

    private static CacheStore instance;
    private final Map<String, Bitmap> cache = new HashMap<>();

    public static synchronized CacheStore getInstance() {
        if (instance == null) instance = new CacheStore();
        return instance;
    }

    /**
     * The bitmap saved under this URL, or null when none is.
     */
    public synchronized Bitmap getCacheFile(String url) {
        return cache.get(url);
    }

    public synchronized void saveCacheFile(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
