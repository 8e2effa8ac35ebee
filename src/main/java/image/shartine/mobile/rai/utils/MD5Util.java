/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, or null when
 * any exception occurs, including a null argument.
 */
package image.shartine.mobile.rai.utils;

import com.facebook.common.util.Hex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {
    public static String MD5Encrypt(String str) {
        String md5Str = null;
        MessageDigest md5 = null;

        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            //使用指定的字节更新摘要
            md5.update(str.getBytes(StandardCharsets.UTF_8));
            //对加密后的数值带入16进制计算
            md5Str = Hex.encodeHex(md5.digest(),false).toLowerCase();
        } catch (Exception e) {

        }

        return md5Str;
    }


}
