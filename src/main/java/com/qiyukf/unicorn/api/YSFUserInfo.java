package com.qiyukf.unicorn.api;

/**
 * Who the visitor is: the app's own user id (null for an anonymous visitor), the user's data as a
 * JSON string, and the app's auth token.
 */
public class YSFUserInfo {
    /**
     * All fields null, as Unicorn.initSdk passes it, logs in an anonymous visitor.
     */
    public String userId;
    public String data;
    public String authToken;
}
