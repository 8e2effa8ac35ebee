package com.qiyukf.unicorn.account.attachment.event;

import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.model.message.CustomAttachment;

/**
 * Confirmation of a submitted worksheet: its title and the submitted form, a JSON array of
 * {question, type, value} entries kept as text.
 */
public class WorksheetSubmitAttachment extends CustomAttachment {

    @JsonField("title")
    private String title;

    /**
     * Kept as the raw JSON array text and not parsed here. Each entry's question and value fit an
     * Item.
     */
    @JsonField("formContent")
    private String formContent;

    public String getTitle() {
        return title;
    }

    public String getFormContent() {
        return formContent;
    }

    /**
     * One answered question of the form, as shown in the row.
     */
    public static class Item {

        /**
         * Holds no type: of each {question, type, value} entry, only question and value are kept.
         */
        private String question;
        private String value;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
