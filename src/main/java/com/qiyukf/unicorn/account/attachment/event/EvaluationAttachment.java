package com.qiyukf.unicorn.account.attachment.event;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;

/**
 * The agent's request that the visitor evaluate the service, with its text (may hold HTML).
 */
public class EvaluationAttachment extends CustomAttachment {

    /**
     * Read from the "content" key. There is no setter, so only parsing fills it.
     */
    @JsonField("content")
    private String content;

    public String getContent() {
        return content;
    }
}
