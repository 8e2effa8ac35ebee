package com.qiyukf.nimlib.transaction;

import java.io.Serializable;

/**
 * One API call waiting for its answer; reply hands the result code and result to the caller.
 */
public class Transaction {

    public interface Callback {
        void onReply(int resultCode, Serializable result);
    }

    private final Callback callback;
    private final Object[] args;
    private int resultCode;
    private Serializable result;

    public Transaction(Callback callback) {
        // A call without arguments gets an empty array, so args is not null on this path.
        this(callback, new Object[0]);
    }

    /**
     * args are the arguments of the API call, e.g. the message being sent.
     */
    public Transaction(Callback callback, Object... args) {
        this.callback = callback;
        this.args = args;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public Object[] getArgs() {
        return args;
    }

    public Transaction setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public Transaction setResult(Serializable result) {
        this.result = result;
        return this;
    }

    /**
     * A call that ended in an exception replies with the exception as its result.
     */
    public Transaction setException(Throwable exception) {
        // Replaces any result set before. The result code stays as it was set.
        this.result = exception;
        return this;
    }

    /**
     * Hands over the last code and result set. The code is 0 if it was never set.
     */
    public void reply() {
        callback.onReply(resultCode, result);
    }
}
