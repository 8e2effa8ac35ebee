package com.qiyukf.nimlib.biz.response.message;

/**
 * A fetch answers with the same message list as a history query.
 */
public class MessageFetchResponse extends HistoryMessagesResponse {
}
