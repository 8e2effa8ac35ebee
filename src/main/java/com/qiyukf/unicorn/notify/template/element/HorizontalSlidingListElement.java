package com.qiyukf.unicorn.notify.template.element;

import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

import org.json.JSONObject;

@TemplateType("horizontal_sliding_list")
public class HorizontalSlidingListElement extends BaseElement {

    private transient JSONObject parsedJson;

    /**
     * Whether the row has already scrolled this list back to its start; UI state, not parsed.
     */
    private transient boolean scrollReset;

    /**
     * Keeps the raw JSON so callers can read fields this class does not map.
     */
    @Override
    protected void afterParse(JSONObject jsonObject) {
        this.parsedJson = jsonObject;
    }

    public JSONObject getParsedJson() {
        return parsedJson;
    }

    public boolean isScrollReset() {
        return scrollReset;
    }

    public void setScrollReset(boolean scrollReset) {
        this.scrollReset = scrollReset;
    }
}
