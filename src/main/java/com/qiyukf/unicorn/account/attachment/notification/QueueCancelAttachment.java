package com.qiyukf.unicorn.account.attachment.notification;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;

/**
 * The service's notice that the visitor waits in the queue, with the offer to leave it; canceled
 * once the visitor left.
 */
public class QueueCancelAttachment extends CustomAttachment {

    @JsonField("content")
    private String content;

    /**
     * Not bound to a JSON key, unlike content. It starts false and changes only through
     * setCanceled.
     */
    private boolean canceled;

    public String getContent() {
        return content;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
