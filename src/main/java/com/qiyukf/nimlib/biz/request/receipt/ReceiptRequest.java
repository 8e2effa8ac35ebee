package com.qiyukf.nimlib.biz.request.receipt;

import com.qiyukf.nimlib.protocol.pack.PackWriter;
import com.qiyukf.nimlib.protocol.pack.Packer;
import com.qiyukf.nimlib.protocol.request.BaseRequest;

import java.util.List;

/**
 * Receipts for a list of message times; the caller picks the service and command (read receipt or
 * ack). The body is the times as a collection of longs.
 */
public class ReceiptRequest extends BaseRequest {

    /**
     * Both ids are 0 until set, and the getters return them as they are.
     */
    private byte serviceId;

    private byte commandId;

    private List<Long> msgTimes;

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setMsgTimes(List<Long> msgTimes) {
        // The list is held, not copied, so changes made before encodeBody runs are sent.
        this.msgTimes = msgTimes;
    }

    @Override
    public byte getServiceId() {
        return serviceId;
    }

    @Override
    public byte getCommandId() {
        return commandId;
    }

    @Override
    public PackWriter encodeBody() {
        PackWriter packWriter = new PackWriter();
        Packer.marshalCollection(packWriter, msgTimes);
        return packWriter;
    }
}
