package com.qiyukf.unicorn.notify.element;

import com.qiyukf.unicorn.notify.NotifyElement;

import org.json.JSONObject;

/**
 * Base of the template elements; "id" names the template type and "content" carries its text.
 */
public abstract class BaseElement extends NotifyElement {

    private String id;

    private String content;

    /**
     * Reads the two common keys here, since JsonBinder fills only the fields of the concrete class.
     */
    @Override
    public void fromJson(JSONObject json) {
        // The null fallback makes an absent key read as null, not as an empty string.
        id = json.optString("id", null);
        content = json.optString("content", null);
        // Runs after the two keys are read, so afterParse in subclasses already sees id and
        // content.
        super.fromJson(json);
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
