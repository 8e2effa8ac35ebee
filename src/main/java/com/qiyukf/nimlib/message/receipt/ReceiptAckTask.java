/*
 * Batch task that tags each item and, for each batch, sends one ReceiptRequest listing the times
 * read from tagged items.
 */
package com.qiyukf.nimlib.message.receipt;

import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.biz.model.TaskModel;
import com.qiyukf.nimlib.biz.request.receipt.ReceiptRequest;
import com.qiyukf.nimlib.biz.task.batch.BaseBatchTask;
import com.qiyukf.nimlib.protocol.model.ParamSet;

import java.util.ArrayList;
import java.util.List;

public class ReceiptAckTask extends BaseBatchTask {

    @Override
    protected void markItem(ParamSet paramSet) {
        paramSet.putInt(0, 2);
    }

    @Override
    protected boolean shouldProcess(TaskModel task) {
        // Every task model is accepted for processing.
        return true;
    }

    @Override
    protected void processBatch(List<ParamSet> list, int count) {
        // 收集标记为 2 的消息时间，批量发送
        List<Long> ackList = new ArrayList<>();
        long msgTime;
        for (ParamSet paramSet : list) {
            // The time under key 12 is read for every item but is kept only when key 0 still holds
            // the tag that markItem writes.
            msgTime = paramSet.getLong(12);
            if (paramSet.getInt(0) == 2) {
                ackList.add(msgTime);
            }
        }

        // No request goes out for a batch that has no tagged items.
        if (!ackList.isEmpty()) {
            ReceiptRequest request = new ReceiptRequest();
            request.setServiceId((byte) 100);
            request.setCommandId((byte) 2);
            request.setMsgTimes(ackList);
            RequestManager.getInstance().send(request, null);
        }
    }
}
