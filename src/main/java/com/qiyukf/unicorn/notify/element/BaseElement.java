package com.qiyukf.unicorn.notify.element;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.notify.NotifyElement;

/**
 * Base of the template elements; "id" names the template type and "content" carries its text.
 */
public abstract class BaseElement extends NotifyElement {

    @JsonField("id")
    private String id;

    @JsonField("content")
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
