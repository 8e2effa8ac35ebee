package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;

/**
 * Shown when the connection to the service failed, with the offer to connect again; retrying
 * once the visitor asked for it.
 */
public class RetryAttachment extends CustomAttachment {

    /**
     * Not bound to JSON. It starts false and changes only through setRetrying.
     */
    private boolean retrying;

    public boolean isRetrying() {
        return retrying;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }
}
