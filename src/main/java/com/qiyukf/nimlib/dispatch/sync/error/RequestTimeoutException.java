package com.qiyukf.nimlib.dispatch.sync.error;

/**
 * A call waited for synchronously did not complete in time.
 */
public class RequestTimeoutException extends Exception {
}
