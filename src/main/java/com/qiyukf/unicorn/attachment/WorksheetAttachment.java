package com.qiyukf.unicorn.attachment;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;

import java.util.List;

/**
 * A worksheet the visitor submitted: its fields, each with a name, the value given and whether it
 * was filled in.
 */
public class WorksheetAttachment extends CustomAttachment {

    /**
     * There is no setter, and the list is handed out as is, so callers share it.
     */
    @JsonField("items")
    private List<WorksheetItem> items;

    public List<WorksheetItem> getItems() {
        return items;
    }

    /**
     * Read-only: fields come from the "name", "value" and "enabled" keys and have no setters.
     */
    public static class WorksheetItem implements JsonBean {

        @JsonField("name")
        private String name;

        @JsonField("value")
        private String value;

        @JsonField("enabled")
        private boolean enabled;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
