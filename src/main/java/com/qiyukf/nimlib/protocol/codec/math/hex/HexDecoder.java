/*
 * Reads a string of hex digits and writes one byte per digit pair to the stream. It returns the
 * number of bytes written.
 */
package com.qiyukf.nimlib.protocol.codec.math.hex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns pairs of hex digits into bytes; whitespace between digits is skipped.
 */
class HexDecoder {

    int decode(String data, OutputStream out) throws IOException {
        int count = 0;
        // -1 means no digit is pending. Otherwise it holds the first digit of the current pair.
        int high = -1;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            int digit = Character.digit(c, 16);
            if (digit < 0) {
                throw new IOException("invalid characters encountered in Hex string");
            }
            if (high < 0) {
                high = digit;
            } else {
                // For "a 1", high is 10 and digit is 1, so 0xA1 is written; the space is skipped.
                out.write((high << 4) | digit);
                high = -1;
                count++;
            }
        }
        // A leftover digit means an odd count. Bytes written before the throw stay in the stream.
        if (high >= 0) {
            throw new IOException("odd number of digits in Hex string");
        }
        return count;
    }
}
