package com.qiyukf.nimlib.biz.task.receipt;

import java.util.List;

/**
 * A task that sends read receipts for message times; subclasses choose the request.
 */
public abstract class BaseReceiptSendTask {

    /**
     * list holds the message times to send receipts for.
     */
    protected abstract void sendReceipts(List<Long> list);
}
