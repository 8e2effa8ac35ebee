package com.qiyukf.nimlib.biz.response.message;

/**
 * A fetch result carries the same message list as a history query.
 */
public class MessageFetchResultResponse extends HistoryMessagesResponse {
}
