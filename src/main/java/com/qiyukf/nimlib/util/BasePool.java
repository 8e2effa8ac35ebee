package com.qiyukf.nimlib.util;

/**
 * Keeps released objects for reuse, up to a fixed number; extra ones are dropped.
 */
public abstract class BasePool {

    private final Object[] pool;

    private int size;

    protected BasePool(int capacity) {
        pool = new Object[capacity];
    }

    public void release(Object obj) {
        if (obj == null) {
            return;
        }
        // The array is the lock, so concurrent releases cannot both fill the same slot.
        synchronized (pool) {
            // An object already held is not added again, so the pool never holds one object twice.
            for (int i = 0; i < size; i++) {
                if (pool[i] == obj) {
                    return;
                }
            }
            // When full, the object is dropped.
            if (size < pool.length) {
                pool[size++] = obj;
            }
        }
    }
}
