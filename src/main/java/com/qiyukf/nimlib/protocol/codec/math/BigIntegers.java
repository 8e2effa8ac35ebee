/*
 * Converts between BigInteger values and fixed-length unsigned big-endian byte arrays. Output is
 * padded on the left, and input is read from a subrange as a non-negative magnitude.
 */
package com.qiyukf.nimlib.protocol.codec.math;

import java.math.BigInteger;

public final class BigIntegers {
    public static final BigInteger ZERO = BigInteger.valueOf(0);

    static {
        BigInteger.valueOf(1L);
        BigInteger.valueOf(2L);
        BigInteger.valueOf(3L);
        new BigInteger("8138e8a0fcf3a4e84a771d40fd305d7f4aa59306d7251de54d98af8fe95729a1f73d893fa424cd2edc8636a6c3285e022b0e3866a565ae8108eed8591cd4fe8d2ce86165a978d719ebf647f362d33fca29cd179fb42401cbaf3df0c614056f9c8f3cfd51e474afb6bc6974f78db8aba8e9e517fded658591ab7502bd41849462f",
                16);
        BigInteger.valueOf(743L).bitLength();
    }

    // Returns the unsigned big-endian bytes of value, left-padded with zeros to the given length.
    public static byte[] toUnsignedBytes(int length, BigInteger value) {
        // toByteArray is two's complement and may start with a zero sign byte, so 255 gives 00 FF;
        // for length 4 that byte is skipped (start 1, count 1) and the result is 00 00 00 FF.
        byte[] bytes = value.toByteArray();
        if (bytes.length == length) {
            return bytes;
        }
        int start = 0;
        if (bytes[0] == 0) {
            start = 1;
        }
        int count = bytes.length - start;
        if (count > length) {
            throw new IllegalArgumentException("standard length exceeded for value");
        }
        byte[] result = new byte[length];
        System.arraycopy(bytes, start, result, length - count, count);
        return result;
    }

    public static BigInteger fromUnsignedBytes(byte[] bytes, int offset, int length) {
        // Only a subrange needs a copy, since BigInteger(int, byte[]) reads the whole array;
        // signum 1 treats the bytes as a positive magnitude.
        if (offset != 0 || length != bytes.length) {
            byte[] copy = new byte[length];
            System.arraycopy(bytes, offset, copy, 0, length);
            bytes = copy;
        }
        return new BigInteger(1, bytes);
    }
}
