package com.qiyukf.nimlib.protocol.request;

import com.qiyukf.nimlib.protocol.pack.PackWriter;

/**
 * An outgoing packet: the service and command ids name it on the link, encodeBody writes its body.
 */
public abstract class BaseRequest {

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public abstract PackWriter encodeBody();
}
