/*
 * Result of a GET: requested URL, full body text and HTTP status; HttpRequester builds one only
 * for status 200.
 */
package com.qiyukf.nimlib.httpdns.model;

public class HttpResponse {
    private String url;
    private String body;
    private int responseCode;

    public HttpResponse(String url, String body, int responseCode) {
        this.url = url;
        this.body = body;
        this.responseCode = responseCode;
    }

    public String getBody() {
        return body;
    }

    public int getResponseCode() {
        return responseCode;
    }


    public String getUrl() {
        return url;
    }
}
