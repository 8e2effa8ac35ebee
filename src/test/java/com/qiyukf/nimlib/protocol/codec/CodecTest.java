/*
 * Checks two codec helpers: hex decoding and modular inversion over arrays of 32-bit words. The
 * inversion result is checked against BigInteger, using helpers that convert between a 64-bit
 * value and two words with the least significant word first.
 */
package com.qiyukf.nimlib.protocol.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.qiyukf.nimlib.protocol.codec.gf2n.Gf2nInverter;
import com.qiyukf.nimlib.protocol.codec.math.BigIntegers;
import com.qiyukf.nimlib.protocol.codec.math.hex.Hex;
import com.qiyukf.nimlib.protocol.codec.math.hex.HexException;

import org.junit.Test;

import java.math.BigInteger;

public class CodecTest {

    @Test
    public void hexDecodesAndRejectsBadInput() {
        // The space is skipped and hex letters in either case are accepted, so "0aFF 10" decodes
        // to 0x0A, 0xFF and 0x10.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF, 0x10}, Hex.decode("0aFF 10"));
        try {
            Hex.decode("0g");
            // Reached only if decode accepts the bad digit, which makes the test fail.
            throw new AssertionError("no exception");
        } catch (HexException expected) {
            // A bad digit is reported as HexException wrapping an IOException.
            assertEquals(java.io.IOException.class, expected.getCause().getClass());
        }
    }

    @Test
    public void inverseTimesValueIsOneModuloTheModulus() {
        // Two words, so the word-wise compare, subtract and carry paths all run.
        BigInteger p = new BigInteger("FFFFFFFFFFFFFFC5", 16);
        BigInteger x = new BigInteger("123456789ABCDEF0", 16);
        int[] result = new int[2];
        // Arguments are the modulus words, the value words and the output array, all with the
        // least significant word first.
        Gf2nInverter.invert(words(p), words(x), result);
        // The result words are turned back into 8 big-endian bytes and read as an unsigned number.
        BigInteger inverse = BigIntegers.fromUnsignedBytes(bytes(result), 0, 8);
        assertEquals(x.modInverse(p), inverse);
        assertEquals(BigInteger.ONE, x.multiply(inverse).mod(p));
    }

    private static int[] words(BigInteger value) {
        byte[] b = BigIntegers.toUnsignedBytes(8, value);
        // The value is spread over 8 big-endian bytes, so bytes 4 to 7 form the low word at index
        // 0. For the modulus this gives {0xFFFFFFC5, 0xFFFFFFFF}.
        return new int[]{(int) toLong(b, 4), (int) toLong(b, 0)};
    }

    private static long toLong(byte[] b, int from) {
        // Reads 4 bytes big-endian. Masking each with 0xFFL stops a negative byte from
        // sign-extending into the higher bits.
        return ((b[from] & 0xFFL) << 24) | ((b[from + 1] & 0xFFL) << 16) | ((b[from + 2] & 0xFFL) << 8) | (b[from + 3] & 0xFFL);
    }

    private static byte[] bytes(int[] words) {
        byte[] b = new byte[8];
        for (int i = 0; i < 2; i++) {
            // Walks the words from high to low, so the byte array comes out big-endian, the
            // reverse of words().
            int w = words[1 - i];
            b[i * 4] = (byte) (w >>> 24);
            b[i * 4 + 1] = (byte) (w >>> 16);
            b[i * 4 + 2] = (byte) (w >>> 8);
            b[i * 4 + 3] = (byte) w;
        }
        return b;
    }
}
