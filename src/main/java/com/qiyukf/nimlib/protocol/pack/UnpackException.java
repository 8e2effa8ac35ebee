/*
 * Unchecked error that PackReader raises for short or malformed input, with a generic message by
 * default.
 */
package com.qiyukf.nimlib.protocol.pack;

public class UnpackException extends RuntimeException {
    public static final long serialVersionUID = 12;

    public UnpackException() {
        this("Unpack error");
    }

    public UnpackException(String message) {
        super(message);
    }
}
