/*
 * Allocates heap ByteBuffers of a requested capacity for the packing code.
 */
package com.qiyukf.nimlib.protocol.pack;

import java.nio.ByteBuffer;

public class Buffers {
    public static ByteBuffer allocate(int capacity) {
        return ByteBuffer.allocate(capacity);
    }
}
