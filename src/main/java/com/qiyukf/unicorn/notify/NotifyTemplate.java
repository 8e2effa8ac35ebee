package com.qiyukf.unicorn.notify;

/**
 * A template notification as received: its template text, a JSON object for the elements.
 */
public class NotifyTemplate {

    private final String template;

    /**
     * Kept exactly as received. Nothing here checks it for null.
     */
    public NotifyTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }
}
