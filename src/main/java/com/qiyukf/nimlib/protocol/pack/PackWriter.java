/*
 * Builds a little-endian byte stream in a heap buffer that starts at 1024 bytes and grows on
 * demand up to 1 MiB. Each write first calls ensureRemaining, and any overflow is rethrown as
 * PackException. toBuffer exposes the written bytes for reading without ending the writer. Strings
 * and byte arrays carry a varint length prefix from Packer, which is the layout PackReader
 * expects.
 */
package com.qiyukf.nimlib.protocol.pack;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PackWriter {
    private ByteBuffer buffer;

    public PackWriter() {
        ByteBuffer allocate = Buffers.allocate(1024);
        this.buffer = allocate;
        allocate.order(ByteOrder.LITTLE_ENDIAN);
    }

    public ByteBuffer toBuffer() {
        // Flipping a duplicate sets its limit to the written size and its position to zero, while
        // this writer's own position stays put so writing can continue.
        ByteBuffer duplicate = this.buffer.duplicate();
        ((Buffer) duplicate).flip();
        return duplicate;
    }

    public int size() {
        return this.buffer.position();
    }

    @Override
    public String toString() {
        return this.buffer.toString() + " Size " + this.buffer.position();
    }

    public PackWriter writeInt(int value) {
        try {
            ensureRemaining(4);
            this.buffer.putInt(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public PackWriter writeRaw(byte[] bytes) {
        try {
            ensureRemaining(bytes.length);
            this.buffer.put(bytes);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    // Writes a varint length prefix followed by the bytes; null is written as length 0.
    public PackWriter writeBytes(byte[] bytes) {
        try {
            if (bytes == null) {
                return writeRaw(Packer.encodeVarint(0));
            }
            // The loop counts the varint prefix bytes: for 300 it sees 2 and then 0, so two bytes,
            // matching encodeVarint(300); arrays too large for the 1 MiB cap fail in
            // ensureRemaining and surface as PackException.
            if (bytes.length <= 2147483645) {
                int length = bytes.length;
                int prefixSize = 0;
                do {
                    length /= 128;
                    prefixSize++;
                } while (length > 0);
                ensureRemaining(bytes.length + prefixSize);
                this.buffer.put(Packer.encodeVarint(bytes.length));
                this.buffer.put(bytes);
                return this;
            }
            throw new PackException();
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public PackWriter writeByte(byte value) {
        try {
            ensureRemaining(1);
            this.buffer.put(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public PackWriter writeString(String value) {
        try {
            // Null and empty strings both go out as length 0, which PackReader reads back as the
            // empty string.
            return writeBytes(TextUtils.isEmpty(value) ? null : value.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new PackException();
        }
    }

    public PackWriter writeBoolean(boolean value) {
        try {
            ensureRemaining(1);
            this.buffer.put((byte) (value ? 1 : 0));
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public PackWriter writeLong(long value) {
        try {
            ensureRemaining(8);
            this.buffer.putLong(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public PackWriter writeShort(short value) {
        try {
            ensureRemaining(2);
            this.buffer.putShort(value);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }

    public PackWriter writeLongString(String value) {
        try {
            // A null or non-numeric string makes Long.valueOf throw, which the catch turns into
            // PackException.
            writeLong(Long.valueOf(value).longValue());
            return this;
        } catch (Exception e) {
            throw new PackException();
        }
    }

    // Grows the buffer (at least doubling, at most 1 MiB) so that the given number of bytes fit.
    public void ensureRemaining(int needed) throws BufferOverflowException {
        if (this.buffer.remaining() >= needed) {
            return;
        }
        // Capacity minus remaining is the number of bytes already written, so this is the total
        // size needed; with capacity 1024, 1000 bytes written and 100 needed it is 1100, and the
        // new buffer gets max(1100, 2048) = 2048 bytes.
        int capacity = (this.buffer.capacity() + needed) - this.buffer.remaining();
        if (capacity <= 1048576) {
            ByteBuffer allocate = ByteBuffer.allocate(Math.min(Math.max(capacity, this.buffer.capacity() * 2), 1048576));
            // A fresh ByteBuffer defaults to big-endian, so the order is copied over.
            allocate.order(this.buffer.order());
            ((Buffer) this.buffer).flip();
            allocate.put(this.buffer);
            this.buffer = allocate;
            return;
        }
        throw new BufferOverflowException();
    }

    public PackWriter writeBuffer(ByteBuffer byteBuffer) {
        try {
            ensureRemaining(byteBuffer.remaining());
            // Consumes the source's remaining bytes, advancing its position to its limit.
            this.buffer.put(byteBuffer);
            return this;
        } catch (BufferOverflowException e) {
            throw new PackException();
        }
    }
}
