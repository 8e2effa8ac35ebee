package com.qiyukf.unicorn.attachment;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.UsageRecord;
import com.qiyukf.unicorn.model.message.CustomAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The service asks the visitor to pick one of its items ("items": each with the label under
 * "url" and a "mediaType"). A locked choice takes no answer; refresh locks it once answered.
 */
public class ChoiceAttachment extends CustomAttachment {

    @JsonField("locked")
    private boolean locked;

    /**
     * Not bound to JSON. It is set by setAnswered and turned into a lock by refresh.
     */
    private boolean answered;

    private final List<UsageRecord> items = new ArrayList<>();

    @Override
    protected void afterParse(JSONObject json) {
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            UsageRecord item = new UsageRecord();
            // optString gives "" and optInt gives 0 for a missing key, so an item is still added.
            item.url = object.optString("url");
            item.mediaType = object.optInt("mediaType");
            items.add(item);
        }
    }

    public List<UsageRecord> getItems() {
        return items;
    }

    public boolean isAvailable() {
        return !locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    /**
     * Locking is one-way: a locked choice stays locked, and an answer locks it at the next
     * refresh.
     */
    public void refresh() {
        locked = locked || answered;
    }
}
