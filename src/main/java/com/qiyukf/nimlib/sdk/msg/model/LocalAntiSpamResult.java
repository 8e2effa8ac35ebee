package com.qiyukf.nimlib.sdk.msg.model;

/**
 * Outcome of the local keyword check: the operation (0 none, 1 replaced, 2 blocked, 3 left to the
 * server) and the text to send.
 */
public class LocalAntiSpamResult {

    private final int operator;

    private final String content;

    /**
     * operator is not checked against the range 0 to 3; content is the text to send for that
     * outcome.
     */
    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
