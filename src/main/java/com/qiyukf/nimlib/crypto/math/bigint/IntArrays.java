package com.qiyukf.nimlib.crypto.math.bigint;

/**
 * Unsigned arithmetic on little-endian int words (word 0 holds the lowest bits), over the first
 * len words of each array.
 */
public final class IntArrays {

    public static boolean isOne(int len, int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < len; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGreaterOrEqual(int len, int[] x, int[] y) {
        for (int i = len - 1; i >= 0; i--) {
            // Flipping the sign bit maps unsigned order onto signed order: 0xFFFFFFFF becomes
            // 0x7FFFFFFF and sorts above 1, which becomes 0x80000001.
            int a = x[i] ^ Integer.MIN_VALUE;
            int b = y[i] ^ Integer.MIN_VALUE;
            if (a < b) {
                return false;
            }
            if (a > b) {
                return true;
            }
        }
        // Every word matched, so x equals y, which counts as greater or equal.
        return true;
    }

    // z -= x; returns the borrow out of the top word: 0, or -1 when x was greater than z.
    public static int subtractFrom(int len, int[] x, int[] z) {
        long c = 0;
        for (int i = 0; i < len; i++) {
            c += (z[i] & 0xFFFFFFFFL) - (x[i] & 0xFFFFFFFFL);
            z[i] = (int) c;
            // The arithmetic shift leaves the borrow as 0 or -1 for the next word.
            c >>= 32;
        }
        return (int) c;
    }
}
