package com.qiyukf.unicorn.notify;

import com.qiyukf.unicorn.model.message.CustomAttachment;

/**
 * A payload built by TemplateRegistry, remembering the notification it came from.
 */
public abstract class NotifyElement extends CustomAttachment {

    /**
     * Both stay null until their setters run. Neither goes into the JSON this class writes.
     */
    private NotifyTemplate notifyTemplate;
    private NotifyJson notifyJson;

    public void setNotifyTemplate(NotifyTemplate notifyTemplate) {
        this.notifyTemplate = notifyTemplate;
    }

    public void setNotifyJson(NotifyJson notifyJson) {
        this.notifyJson = notifyJson;
    }
}
