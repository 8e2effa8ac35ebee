/*
 * Keeps one LRU cache of up to 512 entries (1 << 9) per class name, shared through the single
 * Holder instance. put files a value under its runtime class, so get finds it only when passed
 * that exact class, not a superclass. All access holds one lock, and getCache relies on its
 * callers holding it.
 */
package com.qiyukf.nimlib.util;

import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {

    private static Map<String, LruCache<Object, Object>> caches;

    private final Object lock = new Object();

    private ObjectCache() {
        caches = new HashMap<>();
    }

    public <T> T get(Class<T> clazz, Object key) {
        if (key != null) {
            synchronized (lock) {
                return (T) getCache(clazz).get(key);
            }
        }

        return null;
    }

    /**
     * Null keys or values are ignored, and get returns null for a null key.
     */
    public void put(Object key, Object value) {
        if (key != null && value != null) {
            synchronized (lock) {
                getCache(value.getClass()).put(key, value);
            }
        }
    }

    public void clear(Class clazz) {
        synchronized (lock) {
            getCache(clazz).evictAll();
        }
    }

    private LruCache<Object, Object> getCache(Class clazz) {
        String name = clazz.getName();
        LruCache<Object, Object> cache = caches.get(name);
        if (cache == null) {
            cache = new LruCache<>(1 << 9);
            caches.put(name, cache);
        }

        return cache;
    }

    public static class Holder {

        public static final ObjectCache INSTANCE = new ObjectCache();

    }
}
