/*
 * Adds no members; all behavior comes from BaseReceiptFetchTask.
 */
package com.qiyukf.nimlib.message.receipt;

import com.qiyukf.nimlib.biz.task.receipt.BaseReceiptFetchTask;

public class ReceiptFetchTask extends BaseReceiptFetchTask {
}
