package image.shartine.mobile.rai.utils;

/**
 * Hex text to bytes and back, for AESUtil.
 */
public class ConvertUtil {

    /** Hex digits (either case) to bytes; two digits a byte. */
    public static byte[] O000000o(String hex) {
        // Two digits make one byte. An odd-length string drops its last digit, and a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Bytes to upper-case hex digits. */
    public static String O00000Oo(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The 0xFF mask keeps negative bytes at two digits, so -1 gives FF rather than a
            // sign-extended value.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
