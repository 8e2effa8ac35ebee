/*
 * Element for template type "auto_worksheet" holding worksheet items, a commit flag bound to the
 * JSON key "hasCommit" and a visibility flag. The item list is created in an instance initializer,
 * so getItems returns a list, not null, even before any parsing, and callers receive that same
 * mutable list.
 */
package com.qiyukf.unicorn.notify.template.element;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.JsonBinder;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TemplateType("auto_worksheet")
public class AutoWorksheetElement extends BaseElement implements JsonBean {

    private List<AutoWorksheetItem> items;

    @JsonField("hasCommit")
    private boolean committed;

    private boolean visible = false;

    {
        items = new ArrayList<>();
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        // The base parse runs first so inherited fields are filled before this class's own steps.
        super.afterParse(jsonObject);
        if (TextUtils.isEmpty(null)) {
            return;
        }
        JSONArray jsonArray = CommonUtils.toJsonArray(null);
        if (jsonArray == null) {
            return;
        }
        // Cleared before refilling so parsing the same element twice does not leave duplicate
        // items.
        this.items.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            AutoWorksheetItem item = new AutoWorksheetItem();
            // One new item per array index, added in array order.
            JsonBinder.fillFromJson(item, CommonUtils.optJSONObjectAt(jsonArray, i));
            this.items.add(item);
        }
    }

    public List<AutoWorksheetItem> getItems() {
        return items;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * One worksheet entry; setValue stores the given string as its value.
     */
    public static class AutoWorksheetItem implements JsonBean {

        private String value;

        public void setValue(String attachment) {
            value = attachment;
        }
    }
}
