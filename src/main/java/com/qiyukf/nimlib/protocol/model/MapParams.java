/*
 * Holds a string-to-string map and writes it as a varint entry count followed by key and value
 * strings, then reads the same layout back. Unless keepEmpty is set, the same emptiness rule
 * filters entries both when writing and when reading.
 */
package com.qiyukf.nimlib.protocol.model;

import android.text.TextUtils;

import com.qiyukf.nimlib.protocol.pack.PackReader;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

import java.util.HashMap;
import java.util.Map;

public class MapParams implements Marshallable {
    /**
     * HashMap iteration order is unspecified, so entries go on the wire in no particular order.
     */
    private Map<String, String> map = new HashMap<>();
    private boolean keepEmpty = false;

    public MapParams(boolean keepEmpty) {
        this.keepEmpty = keepEmpty;
    }

    // Unless keepEmpty is set, entries with an empty key or value are skipped.
    @Override
    public void marshal(PackWriter packWriter) {
        // The first pass counts exactly the entries the second pass writes, so the count prefix
        // matches what follows.
        int count = 0;
        for (String key : this.map.keySet()) {
            if (this.keepEmpty || (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(this.map.get(key)))) {
                count++;
            }
        }
        packWriter.writeRaw(Packer.encodeVarint(count));
        for (String key : this.map.keySet()) {
            String value = this.map.get(key);
            if (this.keepEmpty || (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))) {
                packWriter.writeString(key);
                packWriter.writeString(value);
            }
        }
    }

    public Map<String, String> getMap() {
        return this.map;
    }

    public void unmarshal(PackReader packReader) {
        int count = Packer.readVarint(packReader);
        for (int i = 0; i < count; i++) {
            String key = packReader.readString();
            String value = packReader.readString();
            // A key that repeats later in the input replaces the earlier value.
            if (this.keepEmpty || (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))) {
                this.map.put(key, value);
            }
        }
    }
}
