package com.qiyukf.nimlib.sdk.msg.model;

/**
 * Which way a history query runs from its anchor message.
 */
public enum QueryDirectionEnum {
    /**
     * QUERY_OLD runs toward earlier messages, and QUERY_NEW toward later ones.
     */
    QUERY_OLD,
    QUERY_NEW
}
