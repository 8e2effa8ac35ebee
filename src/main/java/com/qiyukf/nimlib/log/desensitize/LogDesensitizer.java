/*
 * Masks a download URL for logging by Base64-encoding its UTF-8 bytes and swapping the case of
 * every ASCII letter in the encoded text; with no config, the option off, or empty input, the URL
 * is returned unchanged.
 */
package com.qiyukf.nimlib.log.desensitize;

import android.util.Base64;

import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.nio.charset.StandardCharsets;

public class LogDesensitizer {

    public static String hideDownloadUrl(String originUrl, LogDesensitizationConfig config){
        if(config == null || !config.isHideDownloadUrl() || CommonUtils.isEmptyText(originUrl)){
            return originUrl;
        }
        // Android's DEFAULT flag wraps the output into lines and ends it with a newline; those
        // line breaks pass through the loop below unchanged.
        byte[] data  = Base64.encode(originUrl.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
        String finalBase64Str = new String(data,StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        for (char c : finalBase64Str.toCharArray()) {
            // 65–90 and 97–122 are the ASCII ranges for 'A'–'Z' and 'a'–'z', so adding or
            // subtracting 32 swaps case, e.g. 'Q' becomes 'q' and 'q' becomes 'Q'; digits, '+',
            // '/' and '=' are kept.
            if (c >= 65 && c <= 90) {
                // 如果是大写字母，转换为小写
                stringBuilder.append((char)(c + 97 - 65));
            } else if (c >= 97 && c <= 122) {
                // 如果是小写字母，转换为大写
                stringBuilder.append((char)(c + 65 - 97));
            } else {
                // 其他字符保持不变
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

}
