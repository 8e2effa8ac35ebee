/*
 * Callback pair for one HTTP request: success gives body, status, encoding and headers; failure
 * gives a code.
 */
package com.qiyukf.nimlib.httpdns.callback;

import java.util.List;
import java.util.Map;

public interface RequestListener {
    void onSuccess(String url, String body, int requestCode, String contentEncoding, Map<String, List<String>> headers);

    void onFailure(String url, int errorCode, String msg);
}
