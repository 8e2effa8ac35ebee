/*
 * Encodes an int code followed by a meta block with an optional timestamp and optional text. Each
 * optional field has its own test, so the meta count is 0, 1 or 2.
 */
package com.qiyukf.nimlib.j.l.system;

import android.util.SparseArray;

import com.qiyukf.nimlib.protocol.request.BaseRequest;
import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;

public class TextLongPacket extends BaseRequest {

    private int code;
    private String text;
    private long timestamp;

    public TextLongPacket(int code, String text, long timestamp) {
        this.code = code;
        this.text = text;
        this.timestamp = timestamp;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packer = new PackWriter();

        SparseArray<String> fields = new SparseArray<>();
        SparseArray<byte[]> bFields = new SparseArray<>(1);

        // Only positive timestamps are sent; 0 or a negative value leaves key 7 out. The timestamp
        // goes as decimal text.
        if (timestamp > 0) {
            fields.put(7, "" + timestamp);
        }
        if (text != null) {
            fields.put(8, text);
        }

        // The code is written before the meta block even though the fields were gathered first.
        // For example, code 5, timestamp 0 and text "hi" give int 5, count 1, key 8, then "hi".
        packer.writeInt(code);
        packer.writeRaw(Packer.encodeVarint(fields.size())); //meta length
        for (int i = 0; i < fields.size(); i++) {
            int key = fields.keyAt(i);
            packer.writeRaw(Packer.encodeVarint(key));
            int j = bFields.indexOfKey(key);
            if (j >= 0) {
                packer.writeBytes(bFields.get(key));
            } else {
                packer.writeString(fields.valueAt(i));
            }
        }
        return packer;
    }

    public String getText() {
        return text;
    }
}
