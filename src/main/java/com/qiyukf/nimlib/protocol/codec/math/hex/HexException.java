/*
 * Unchecked exception that holds its cause in its own field and returns it from getCause.
 */
package com.qiyukf.nimlib.protocol.codec.math.hex;

public class HexException extends IllegalStateException {
    private Throwable cause;

    HexException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
