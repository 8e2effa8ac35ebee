package com.qiyukf.unicorn.protocol.attachment.request;

import com.qiyukf.unicorn.model.message.CustomAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers to an inquiry form that the visitor sends: the form's title and its rows as a JSON
 * array string.
 */
public class InquiryFormAttachment extends CustomAttachment {

    private String title;

    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected JSONObject toJsonObject(boolean packageContent) {
        // The base puts "cmd" first, and this adds the form fields after it.
        JSONObject json = super.toJsonObject(packageContent);
        try {
            // putOpt skips null, so an unset title or content leaves its key out of the JSON.
            json.putOpt("title", title);
            json.putOpt("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
