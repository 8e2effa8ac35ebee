/*
 * Holds a list of action entries for a custom attachment tagged with message type 10103, which
 * keeps the annotation's default offline setting of true. afterParse runs the base parse first,
 * then reads entries from a JSON array into ActionItem objects and appends them to the
 * attachment's list. Each ActionItem stores an action code, label, content, picture type and
 * picture content. For action code 3, its content string is itself read as JSON to get a reminder
 * flag and an id list.
 */
package com.qiyukf.unicorn.attachment;

import android.text.TextUtils;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 操作列表
 */

@MessageType(10103)
public class ActionListAttachment extends CustomAttachment {

    /**
     * Created at construction and only ever appended to, so getActions never returns null; it
     * hands back this same list, so a caller's edits change the attachment.
     */
    private List<ActionItem> actions = new ArrayList<>();

    public List<ActionItem> getActions() {
        return actions;
    }

    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        JSONArray acts = null;
        if (!TextUtils.isEmpty(null)) {
            acts = CommonUtils.toJsonArray(null);
        }

        if (acts != null) {
            JSONObject item;
            for (int i = 0; i < acts.length(); i++) {
                ActionItem action = new ActionItem();
                item = CommonUtils.optJSONObjectAt(acts, i);

                // Entries that come back null are skipped, so the list can end up shorter than the
                // source array.
                if (item != null) {
                    // These keys match the JsonField names on ActionItem's fields.
                    action.setAction(CommonUtils.optInt(item, "action"));
                    action.setLabel(CommonUtils.optString(item, "label"));
                    action.setContent(CommonUtils.optString(item, "content"));
                    action.setPicType(CommonUtils.optInt(item, "picType"));
                    action.setPicContent(CommonUtils.optString(item, "picContent"));

                    actions.add(action);
                }
            }
        }
    }

    public static class ActionItem implements JsonBean {
        @JsonField("action")
        private int action;
        @JsonField("picType")
        private int picType;
        @JsonField("label")
        private String label;

        @JsonField("content")
        private String content;

        @JsonField("picContent")
        private String picContent;



        /***
         * 是否有提醒
         */
        public boolean hasReminder() {
            // True only for action code 3 with non-empty content whose reminder value is 1; for
            // example, content {"reminder":1} gives true, while {"reminder":0} or action code 2
            // gives false.
            if (action == 3 && !TextUtils.isEmpty(content)) {
                JSONObject json = CommonUtils.toJsonObject(content);
                int reminder = CommonUtils.optInt(json, "reminder");
                return reminder == 1;
            }
            return false;
        }



        public int getAction() {
            return action;
        }

        public String getContent() {
            return content;
        }

        public String getLabel() {
            return label;
        }

        public String getPicContent() {
            return picContent;
        }

        public int getPicType() {
            return picType;
        }

        /**
         * Builds a new list on each call from the ids array in content, and only for action code
         * 3; content {"ids":[5,7]} yields [5, 7], while any other action or empty content yields
         * an empty list.
         */
        public List<Long> getIds() {
            List<Long> ids = new ArrayList<>();
            if (action == 3 && !TextUtils.isEmpty(content)) {
                JSONObject json = CommonUtils.toJsonObject(content);
                JSONArray array = CommonUtils.optJSONArray(json, "ids");
                for (int i = 0; array != null && i < array.length(); i++) {
                    ids.add(CommonUtils.optLongAt(array, i));
                }

            }
            return ids;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPicContent(String picContent) {
            this.picContent = picContent;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }
    }

}
