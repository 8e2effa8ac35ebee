package com.qiyukf.nimlib.ysf.attach.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Base of the customer-service message types; each gives the text shown for it in previews.
 */
public abstract class YsfAttachment implements MsgAttachment {

    /**
     * The text a preview shows in place of the attachment.
     */
    public abstract String getContent();
}
