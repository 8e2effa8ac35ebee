/*
 * Stores protocol parameters keyed by integer, mostly as strings with optional byte-array
 * overrides. They are serialized as a varint count followed by pairs of a varint key and a value.
 * Numeric getters and setters go through the decimal string form. unmarshal rebuilds only the
 * string table.
 */
package com.qiyukf.nimlib.protocol.model;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class ParamSet implements Marshallable {
    public SparseArray<String> strings = new SparseArray<>();
    public SparseArray<byte[]> binaries = new SparseArray<>(1);

    // Keys that also have an entry in binaries are written with the binary value instead of the string.
    @Override
    public void marshal(PackWriter packWriter) {
        // The count is the number of string entries, so a binary stored under a key with no string
        // entry is never written.
        packWriter.writeRaw(Packer.encodeVarint(this.strings.size()));
        // SparseArray keeps its keys sorted, so pairs are written in ascending key order.
        for (int i = 0; i < this.strings.size(); i++) {
            int keyAt = this.strings.keyAt(i);
            packWriter.writeRaw(Packer.encodeVarint(keyAt));
            if (this.binaries.indexOfKey(keyAt) >= 0) {
                packWriter.writeBytes(this.binaries.get(keyAt));
            } else {
                packWriter.writeString(this.strings.valueAt(i));
            }
        }
    }

    public String getString(int key) {
        return this.strings.get(key);
    }

    /**
     * A missing, empty or non-numeric value yields 0, so 0 cannot be told apart from absence;
     * containsKey makes that distinction.
     */
    public int getInt(int key) {
        String string = getString(key);
        if (string != null && !string.equals("")) {
            try {
                return Integer.parseInt(string);
            } catch (Exception ignored) {
                return 0;
            }
        }
        return 0;
    }

    public long getLong(int key) {
        String string = getString(key);
        if (string != null) {
            try {
                if (!string.equals("")) {
                    return Long.parseLong(string);
                }
            } catch (Exception ignored) {
            }
        }
        return 0L;
    }

    public String getValueAt(int index) {
        return this.strings.valueAt(index);
    }

    public void putString(int key, String value) {
        // A null value is ignored, leaving any existing entry for the key unchanged.
        if (value != null) {
            this.strings.put(key, value);
        }
    }

    @Override
    public String toString() {
        return this.strings.toString();
    }

    public void unmarshal(PackReader packReader) {
        int count = Packer.readVarint(packReader);
        for (int i = 0; i < count; i++) {
            putString(Packer.readVarint(packReader), packReader.readString());
        }
    }

    public void putLong(int key, long value) {
        this.strings.put(key, "" + value);
    }

    public void putInt(int key, int value) {
        this.strings.put(key, "" + value);
    }

    public boolean containsKey(int key) {
        return this.strings.indexOfKey(key) >= 0;
    }
}
