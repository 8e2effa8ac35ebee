/*
 * Typed key-value storage contract: each getter takes a key and a value to fall back on, each
 * putter stores one typed value, and keys can be tested and removed.
 */
package com.qiyukf.nimlib.ipc.prefs;

public interface PreferenceStore {
    void setString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    float getFloat(String key, float defValue);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    String getString(String key, String value);

    boolean contains(String key);

    void remove(String key);
}
