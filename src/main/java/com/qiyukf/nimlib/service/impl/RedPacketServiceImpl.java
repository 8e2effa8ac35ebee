/*
 * Requests a red-packet auth token by sending an EmptyPacket bound to the current Transaction,
 * under the default retry policy.
 */
package com.qiyukf.nimlib.service.impl;

import com.qiyukf.nimlib.invocation.AbstractService;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.redpacket.RedPacketService;
import com.qiyukf.nimlib.service.RequestManager;
import com.qiyukf.nimlib.report.RetryPolicy;
import com.qiyukf.nimlib.service.request.BaseRequest;
import com.qiyukf.nimlib.j.l.system.EmptyPacket;

public class RedPacketServiceImpl extends AbstractService implements RedPacketService {
    @Override
    public InvocationFuture<String> getRedPacketAuthToken() {
        BaseRequest packet = new EmptyPacket();
        // Binding happens before send, so the packet already carries this call's transaction when
        // dispatched.
        packet.setTransaction(getTransaction());
        RequestManager.getInstance().send(packet, RetryPolicy.DEFAULT);
        return null;
    }
}
