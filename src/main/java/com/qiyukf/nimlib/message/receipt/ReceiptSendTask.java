/*
 * Turns each sendReceipts call into one ReceiptRequest that carries the given list unchanged,
 * under fixed service and command ids, without checking for an empty list.
 */
package com.qiyukf.nimlib.message.receipt;

import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.biz.request.receipt.ReceiptRequest;
import com.qiyukf.nimlib.biz.task.receipt.BaseReceiptSendTask;

import java.util.List;

public class ReceiptSendTask extends BaseReceiptSendTask {

    @Override
    protected void sendReceipts(List<Long> list) {
        ReceiptRequest request = new ReceiptRequest();
        request.setServiceId((byte) 100);
        request.setCommandId((byte) 3);
        request.setMsgTimes(list);
        RequestManager.getInstance().send(request, null);
    }
}
