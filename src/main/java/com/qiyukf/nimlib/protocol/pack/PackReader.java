/*
 * Reads little-endian primitives, varint-length-prefixed byte arrays and UTF-8 strings from a
 * slice of a byte array, advancing one shared position. Buffer underflow and bad lengths are
 * reported as UnpackException, so callers see one exception type for short or corrupt input.
 */
package com.qiyukf.nimlib.protocol.pack;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PackReader {
    protected ByteBuffer buffer;

    public PackReader(byte[] bytes, int offset, int length) {
        // wrap shares the array rather than copying it, and it sets the position to offset and the
        // limit to offset plus length.
        ByteBuffer wrap = ByteBuffer.wrap(bytes, offset, length);
        this.buffer = wrap;
        // This must match PackWriter's little-endian order, or multi-byte values come back with
        // their bytes reversed.
        wrap.order(ByteOrder.LITTLE_ENDIAN);
    }

    public ByteBuffer duplicate() {
        return this.buffer.duplicate();
    }

    public int remaining() {
        return this.buffer.limit() - this.buffer.position();
    }

    public boolean readBoolean() {
        // Any byte with the high bit set is negative, so only 1 to 127 read as true and 0x80 to
        // 0xFF read as false.
        return readByte() > 0;
    }

    public byte readByte() {
        try {
            return this.buffer.get();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public int readInt() {
        try {
            return this.buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public long readLong() {
        try {
            return this.buffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public String readLongString() {
        try {
            return String.valueOf(this.buffer.getLong());
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public short readShort() {
        try {
            return this.buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public String readString() {
        byte[] bytes;
        try {
            int length = Packer.readVarint(this);
            // Rejecting a negative or too-large length before allocating stops a corrupt prefix
            // from forcing a huge array; a length of 0 yields the empty string.
            checkLength(length);
            try {
                bytes = new byte[length];
                this.buffer.get(bytes);
            } catch (BufferUnderflowException e) {
                throw new UnpackException();
            }
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnpackException();
        }
    }

    public byte[] readBytes() {
        int length = Packer.readVarint(this);
        checkLength(length);
        try {
            byte[] bytes = new byte[length];
            this.buffer.get(bytes);
            return bytes;
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    private void checkLength(int length) {
        if (length < 0 || length > remaining()) {
            throw new UnpackException();
        }
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    public PackReader(ByteBuffer byteBuffer) {
        // Reads from the source's position to its limit without moving the source's own position.
        this(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit() - byteBuffer.position());
    }
}
