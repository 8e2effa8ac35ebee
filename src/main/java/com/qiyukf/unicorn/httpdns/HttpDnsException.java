/*
 * Checked exception that carries an integer code, which the coded constructors append to the
 * message: "timeout" with code 5 reads "timeout code is: 5". Without a code, getCode returns 0.
 */
package com.qiyukf.unicorn.httpdns;

public class HttpDnsException extends Exception {

    private int code;

    public HttpDnsException() {
        super();
    }

    public int getCode() {
        return code;
    }

    public HttpDnsException(int code, String message) {
        super(message + " code is: " + code);
        this.code = code;
    }

    public HttpDnsException(int code, String message, Throwable cause) {
        super(message + " code is: " + code, cause);
        this.code = code;
    }
}
