package com.qiyukf.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Content of a non-text message.
 */
public interface MsgAttachment extends Serializable {

    /**
     * JSON form; send is true for the copy that goes to the server, which leaves out local-only data.
     */
    String toJson(boolean send);
}
