/*
 * Decodes a hexadecimal string into bytes by streaming it through one shared HexDecoder into an
 * in-memory buffer. Any failure is wrapped in HexException, which keeps the original message and
 * cause.
 */
package com.qiyukf.nimlib.protocol.codec.math.hex;

import java.io.ByteArrayOutputStream;

public class Hex {
    private static final HexDecoder decoder = new HexDecoder();

    public static byte[] decode(String data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            decoder.decode(data, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new HexException("exception decoding Hex string: " + e.getMessage(), e);
        }
    }
}
