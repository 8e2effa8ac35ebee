/*
 * Defines a custom attachment tagged with message type 11053, together with three nested JSON
 * beans. afterParse calls the base parse first and then runs its own step inside a try block.
 * OperationLog binds action, operator, time, comment and type from matching JSON keys, and it also
 * keeps a list of ImageFile entries. ImageFile binds name and url and judges from the name's
 * extension whether the file is an image. EmptyItem declares nothing.
 */
package com.qiyukf.unicorn.attachment;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@MessageType(11053)
public class ListAttachment extends CustomAttachment {

    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        try {
            JSONArray array = null;
            // array is always null here, so the loop fails and the error is only logged
            for (int i = 0; i < array.length(); i++) {
                array.optJSONObject(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class OperationLog implements JsonBean {

        @JsonField("action")
        private String action;

        @JsonField("operator")
        private String operator; // 处理人

        @JsonField("time")
        private long time; // 处理时间

        @JsonField("comment")
        private String comment; // 备注

        @JsonField("type")
        private int type;

        /**
         * Has no JsonField key, unlike the fields above; it starts empty, and getItems returns
         * this same list, never null.
         */
        private List<ImageFile> items = new ArrayList<>();

        public List<ImageFile> getItems() {
            return items;
        }


        public String getComment() {
            return comment;
        }

        /**
         * Falls back to "--" when action is null or empty, so an entry with no action still shows
         * some text.
         */
        public String getAction() {
            if (TextUtils.isEmpty(action)) {
                return "--";
            }
            return action;
        }

        public String getOperator() {
            return operator;
        }

        public long getTime() {
            return time;
        }


        public int getType() {
            return type;
        }
    }

    public static class ImageFile implements JsonBean {
        @JsonField("name")
        private String name;

        @JsonField("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public boolean isImage() {
            // A null name gives index -1, which the check below treats as not an image.
            int index = name == null ? -1 : name.lastIndexOf('.');

            // Needs a dot that is not the last character; "photo.JPG" has its dot at index 5,
            // lowercases to "jpg" and returns true, while "report." and "README" return false.
            if (index != -1 && index != name.length() - 1) {
                String suffix = name.substring(index + 1).toLowerCase();
                return suffix.equals("jpg")
                        || suffix.equals("jpeg")
                        || suffix.equals("png")
                        || suffix.equals("bmp")
                        || suffix.equals("gif")
                        || suffix.equals("tiff");
            }
            return false;
        }

        public String getName() {
            return name;
        }
    }

    public static class EmptyItem implements JsonBean {
    }
}
