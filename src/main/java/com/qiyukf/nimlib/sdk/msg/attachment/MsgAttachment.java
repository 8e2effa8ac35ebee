package com.qiyukf.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Payload of a message or notification, carried as JSON text.
 */
public interface MsgAttachment extends Serializable {

    /**
     * @param send true when the text goes to the server, false when it is stored locally
     */
    String toJson(boolean send);
}
