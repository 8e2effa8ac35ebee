package com.qiyukf.nimlib.sdk;

/**
 * The second timeout of sending a message: a later ack with the same serial id still finds the
 * message for this many milliseconds after the first one. 0 or less turns it off.
 */
public class SecondTimeoutConfig {

    /**
     * Milliseconds. For example, 30000 keeps the request findable for 30 seconds after the first
     * ack.
     */
    public long sendMessageSecondTimeout;
}
