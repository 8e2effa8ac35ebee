/*
 * Unchecked error raised when PackWriter cannot fit or encode a value.
 */
package com.qiyukf.nimlib.protocol.pack;

public class PackException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public PackException() {
        super("PackError");
    }
}
