/*
 * AES/CBC/PKCS7Padding helpers on the Bouncy Castle provider: encryption decrypts content into a
 * UTF-8 string under a 16-character key, and encryption2 encrypts content under a zero-padded key
 * and returns lowercase output from ConvertUtil.O00000Oo. Both return null on any exception
 * instead of throwing.
 */
package image.shartine.mobile.rai.utils;

import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESUtil {

    public static final String TAG = "AESUtil";

    public static String encryption(String content, String key, String ivKey) {
        try {
            if (key == null) {
                return null;
            }
            // 判断Key是否为16位
            if (key.length() != 16) {
                return null;
            }
            byte[] raw = key.getBytes("UTF-8");
            // Registering the provider makes the "BC" name resolvable; adding it again when
            // already installed has no effect.
            Security.addProvider(new BouncyCastleProvider());
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            // The cipher runs in DECRYPT_MODE, so content is ciphertext and the result is
            // plaintext; an IV that is not 16 bytes makes init throw, giving null.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivKey.getBytes()));//使用CBC模式，需要一个向量iv

            // content goes through ConvertUtil.O000000o to get the ciphertext bytes.
            byte[] decrypted = ConvertUtil.O000000o(content);

            return new String(cipher.doFinal(decrypted), "UTF-8");

        } catch (Exception ex) {

        }
        return null;
    }

    public static String encryption2(String content, String key, String ivKey) {
        try {
            byte[] raw = null;
            // 如果密钥长度不是16的倍数，则以0补位
            byte[] tmp = key.getBytes("UTF-8");

            // Keys are padded up to the next multiple of 16 bytes: a 20-byte key becomes 32 bytes,
            // the last 12 zero; a 16- or 32-byte key is used as is.
            if (tmp.length % 16 != 0) {// 判断秘钥长度是否为16的倍数
                int blocksize = 16;
                int plaintextLength = tmp.length;
                if (plaintextLength % blocksize != 0) {
                    plaintextLength = plaintextLength + (blocksize - (plaintextLength % blocksize));
                }
                raw = new byte[plaintextLength];
                Arrays.fill(raw, (byte) 0);
                System.arraycopy(tmp, 0, raw, 0, tmp.length);
            } else {
                raw = tmp;
            }

            Security.addProvider(new BouncyCastleProvider());
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(ivKey.getBytes()));//使用CBC模式，需要一个向量iv

            // content.getBytes uses the platform default charset, while the key uses explicit
            // UTF-8.
            byte[] arr=cipher.doFinal(content.getBytes());
            return ConvertUtil.O00000Oo(arr).toLowerCase();

        } catch (Exception ex) {
            return null;
        }
    }
}
