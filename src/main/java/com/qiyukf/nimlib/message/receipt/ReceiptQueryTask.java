/*
 * Adds no members; all behavior comes from BaseReceiptQueryTask.
 */
package com.qiyukf.nimlib.message.receipt;

import com.qiyukf.nimlib.biz.task.receipt.BaseReceiptQueryTask;

public class ReceiptQueryTask extends BaseReceiptQueryTask {
}
