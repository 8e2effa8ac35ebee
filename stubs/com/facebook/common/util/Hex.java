package com.facebook.common.util;

/**
 * Stands for Fresco fbcore's Hex (served only inside an Android library archive that this build
 * does not carry): the one member the app calls, bytes to upper-case hex digits, stopping at the
 * first zero byte when zeroTerminated.
 */
public class Hex {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encodeHex(byte[] array, boolean zeroTerminated) {
        StringBuilder hex = new StringBuilder(array.length * 2);
        for (byte b : array) {
            int v = b & 0xFF;
            if (v == 0 && zeroTerminated) {
                break;
            }
            hex.append(DIGITS[v >>> 4]).append(DIGITS[v & 0x0F]);
        }
        return hex.toString();
    }
}
