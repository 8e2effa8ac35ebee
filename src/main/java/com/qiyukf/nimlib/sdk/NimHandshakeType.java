package com.qiyukf.nimlib.sdk;

/**
 * Version of the link handshake.
 */
public enum NimHandshakeType {
    /**
     * A null ServerAddresses.handshakeType keeps the built-in version.
     */
    V0,
    V1
}
