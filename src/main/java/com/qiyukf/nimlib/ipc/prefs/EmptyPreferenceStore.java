/*
 * A preference store that keeps nothing: every write is discarded, and every read returns false, 0
 * or null, ignoring the default the caller passes.
 */
package com.qiyukf.nimlib.ipc.prefs;

public class EmptyPreferenceStore implements PreferenceStore {

    @Override
    public void setString(String key, String value) {

    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // Returns false even when defValue is true.
        return false;
    }

    @Override
    public int getInt(String key, int defValue) {
        return 0;
    }

    @Override
    public long getLong(String key, long defValue) {
        return 0;
    }

    @Override
    public float getFloat(String key, float defValue) {
        return 0;
    }

    @Override
    public void putInt(String key, int value) {

    }

    @Override
    public void putLong(String key, long value) {

    }

    @Override
    public void putFloat(String key, float value) {

    }

    @Override
    public void putString(String key, String value) {

    }

    @Override
    public void putBoolean(String key, boolean value) {

    }

    @Override
    public String getString(String key, String value) {
        // Returns null, not the value passed as the second argument.
        return null;
    }

    @Override
    public boolean contains(String key) {
        // Always false, matching the getters that never find a stored value.
        return false;
    }

    @Override
    public void remove(String key) {

    }
}
