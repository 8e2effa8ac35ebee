package com.qiyukf.unicorn.api.msg.attachment;

import android.content.Context;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to custom message type 10102: a product card, with its title, its page, an activity link,
 * and the flags of how it was sent. The host may set a handler that lets the visitor pick another
 * product in its place.
 */
@MessageType(10102)
public class ProductAttachment extends CustomAttachment implements Cloneable {

    /**
     * The host's handler for picking another product; handlerTag says which card asks.
     */
    public interface ProductReslectOnclickListener {
        void onClick(Context context, String handlerTag);
    }

    @JsonField("title")
    private String title;

    @JsonField("url")
    private String url;

    @JsonField("activityHref")
    private String activityHref;

    @JsonField("handlerTag")
    private String handlerTag;

    /**
     * sendByUser and auto are int flags written as numbers. They are set through setters and never
     * read back here.
     */
    @JsonField("sendByUser")
    private int sendByUser;

    @JsonField("auto")
    private int auto;

    @JsonField("actionText")
    private String actionText;

    /**
     * Not bound to JSON and left out of toJsonObject, so the listener lives only on this object.
     */
    private ProductReslectOnclickListener productReslectOnclickListener;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getActivityHref() {
        return activityHref;
    }

    public String getHandlerTag() {
        return handlerTag;
    }

    public ProductReslectOnclickListener getProductReslectOnclickListener() {
        return productReslectOnclickListener;
    }

    public void setProductReslectOnclickListener(ProductReslectOnclickListener listener) {
        this.productReslectOnclickListener = listener;
    }

    public void setSendByUser(int sendByUser) {
        this.sendByUser = sendByUser;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * A shallow copy; null when the copy fails.
     */
    @Override
    public ProductAttachment clone() {
        try {
            // Shallow: the copy shares the listener with this card, while setting its int flags
            // leaves this card's alone.
            return (ProductAttachment) super.clone();
        } catch (CloneNotSupportedException e) {
            // Callers must allow for a null copy.
            return null;
        }
    }

    @Override
    protected JSONObject toJsonObject(boolean packageContent) {
        // Each field goes under the key its JsonField names, so a parsed card writes back alike.
        // Null strings drop their keys.
        JSONObject json = super.toJsonObject(packageContent);
        try {
            json.put("title", title);
            json.put("url", url);
            json.put("activityHref", activityHref);
            json.put("handlerTag", handlerTag);
            json.put("sendByUser", sendByUser);
            json.put("auto", auto);
            json.put("actionText", actionText);
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
