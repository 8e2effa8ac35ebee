/*
 * Label element for template type "horizontal_sliding_label" with a selection flag; it keeps the
 * JSON it was parsed from and writes that object back out with the current id.
 */
package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.label.BaseLabelElement;

import org.json.JSONException;
import org.json.JSONObject;

@TemplateType("horizontal_sliding_label")
public class HorizontalSlidingLabelElement extends BaseLabelElement {
    private boolean selected = false;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private transient JSONObject parsedJson;

    /**
     * Does not call the base afterParse; it only keeps a reference, so toJson later edits this
     * same object.
     */
    @Override
    protected void afterParse(JSONObject jsonObject) {
        this.parsedJson = jsonObject;
    }

    public JSONObject toJson() {
        // Reuses the parsed object when present, so fields from the original JSON survive and only
        // "id" is overwritten; without a prior parse a new empty object is used.
        JSONObject json = parsedJson == null ? new JSONObject() : parsedJson;
        String id = this.getId();
        try {
            json.put("id", id);
        } catch (JSONException ignored) {

        }
        return json;
    }

    public boolean isSelected() {
        return selected;
    }
}
