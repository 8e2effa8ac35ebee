/*
 * Provides the varint codec used for counts and lengths. It also has helpers that write
 * collections, and that read parameter sets and string lists, through PackWriter and PackReader.
 * encodeVarint emits at most four bytes.
 */
package com.qiyukf.nimlib.protocol.pack;

import com.qiyukf.nimlib.protocol.model.Marshallable;
import com.qiyukf.nimlib.protocol.model.ParamSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Packer {
    public static void marshalCollection(PackWriter packWriter, Collection<?> collection) {
        // A null collection is written as an empty one, so the reader cannot tell the two apart.
        if (collection == null) {
            packWriter.writeRaw(encodeVarint(0));
            return;
        }
        packWriter.writeRaw(encodeVarint(collection.size()));
        // No type tag is written, so the reader must know each element's type. Marshallable values
        // are written inline without a length, and nested collections get their own count prefix.
        // A null element matches no branch, so obj.getClass() throws NullPointerException.
        for (Object obj : collection) {
            if (obj instanceof Integer) {
                packWriter.writeInt(((Integer) obj).intValue());
            } else if (obj instanceof Short) {
                packWriter.writeShort(((Short) obj).shortValue());
            } else if (obj instanceof Long) {
                packWriter.writeLong(((Long) obj).longValue());
            } else if (obj instanceof String) {
                packWriter.writeString((String) obj);
            } else if (obj instanceof Marshallable) {
                ((Marshallable) obj).marshal(packWriter);
            } else if (obj instanceof Collection) {
                marshalCollection(packWriter, (Collection) obj);
            } else if (obj instanceof byte[]) {
                packWriter.writeBytes((byte[]) obj);
            } else if (obj instanceof Byte) {
                packWriter.writeByte(((Byte) obj).byteValue());
            } else {
                throw new IllegalArgumentException("unmarshallable type: " + obj.getClass());
            }
        }
    }

    public static ParamSet unmarshalParams(PackReader packReader) {
        ParamSet paramSet = new ParamSet();
        paramSet.unmarshal(packReader);
        return paramSet;
    }

    // Varints use 7 bits per byte, least significant group first; the high bit marks continuation.
    public static int readVarint(PackReader packReader) {
        byte readByte;
        int multiplier = 1;
        int value = 0;
        do {
            readByte = packReader.readByte();
            // Bytes AC 02 decode as 0x2C = 44 plus 2 × 128 = 300; the & 128 test reads bit 7 of
            // the sign-extended byte.
            value += (readByte & Byte.MAX_VALUE) * multiplier;
            multiplier *= 128;
        } while ((readByte & 128) != 0);
        return value;
    }

    public static List<String> unmarshalStringList(PackReader packReader) {
        int count = readVarint(packReader);
        // Each string takes at least one byte, so capping the initial capacity by the remaining
        // bytes keeps a corrupt count from forcing a huge allocation; a negative count gives
        // capacity 0 and no reads.
        ArrayList<String> list = new ArrayList<>(Math.max(0, Math.min(count, packReader.remaining())));
        for (int i = 0; i < count; i++) {
            list.add(packReader.readString());
        }
        return list;
    }

    public static int decodeVarint(byte[] bytes) {
        int current;
        int index = 0;
        int value = 0;
        int multiplier = 1;
        do {
            current = bytes[index];
            value += (current & Byte.MAX_VALUE) * multiplier;
            multiplier *= 128;
            index++;
        } while ((current & 128) != 0);
        return value;
    }

    public static byte[] encodeVarint(int value) {
        byte[] buffer = new byte[4];
        int index = 0;
        int remaining = value;
        while (true) {
            int size = index + 1;
            // For 300 the first byte is 44 with 0x80 set because 300 / 128 = 2, giving AC; value
            // becomes 2, the next byte is 02 without the flag, and the loop ends with two bytes.
            // Zero encodes as the single byte 00.
            buffer[index] = (byte) ((remaining % 128) | (remaining / 128 >= 1 ? Byte.MIN_VALUE : 0));
            value /= 128;
            if (value >= 1) {
                index = size;
                remaining = value;
            } else {
                byte[] result = new byte[size];
                System.arraycopy(buffer, 0, result, 0, size);
                return result;
            }
        }
    }
}
