/*
 * Checks three parts of message handling. The first is how JsonBinder copies JSON values into
 * fields marked with @JsonField. The second is how MessageBuilder creates file and custom messages
 * and serialises their attachments. The third is how the summary classes describe a message in
 * each language. Item and Card are small beans for the binder test, and Text is a small custom
 * attachment for the summary test.
 */
package com.qiyukf.nimlib.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.JsonBinder;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.nimlib.message.summary.impl.EnglishSummary;
import com.qiyukf.nimlib.message.summary.impl.SimplifiedChineseSummary;
import com.qiyukf.nimlib.message.summary.impl.TraditionalChineseSummary;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageJsonTest {

    /**
     * A nested bean that gives the binder a long field and a list of strings to fill.
     */
    public static class Item implements JsonBean {
        @JsonField("id")
        long id;
        @JsonField("tags")
        List<String> tags;
    }

    /**
     * Covers the field kinds the binder must handle: a string, an int, a boxed Integer, a boolean,
     * a nested bean and a list of beans.
     */
    public static class Card implements JsonBean {
        @JsonField("title")
        String title;
        @JsonField("count")
        int count;
        @JsonField("boxed")
        Integer boxed;
        @JsonField("on")
        boolean on;
        @JsonField("item")
        Item item;
        @JsonField("items")
        List<Item> items;
        String untouched = "keep";
    }

    /**
     * A custom attachment whose getContent feeds the custom-message summary. Its JSON form is the
     * same whether or not it is being sent.
     */
    public static class Text extends YsfAttachment {
        private final String content;

        Text(String content) {
            this.content = content;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String toJson(boolean send) {
            return "{\"content\":\"" + content + "\"}";
        }
    }

    @Test
    public void binderFillsAnnotatedFields() throws Exception {
        Card card = new Card();
        // The JSON gives "on" as the string "TRUE", and its items array has the number 5 between
        // two objects. These test string-to-boolean conversion and how a non-object list entry is
        // handled.
        JsonBinder.fillFromJson(card, new JSONObject("{\"title\":\"t\",\"count\":3,\"boxed\":4,\"on\":\"TRUE\","
                + "\"item\":{\"id\":7,\"tags\":[\"a\",\"b\"]},\"items\":[{\"id\":1},5,{\"id\":2}],\"untouched\":\"x\"}"));
        assertEquals("t", card.title);
        assertEquals(3, card.count);
        assertEquals(Integer.valueOf(4), card.boxed);
        assertEquals(true, card.on);
        assertEquals(7, card.item.id);
        assertEquals("[a, b]", card.item.tags.toString());
        // The non-object entry keeps its place as null, so the list still has three entries.
        assertEquals(3, card.items.size());
        assertEquals(1, card.items.get(0).id);
        assertNull(card.items.get(1));
        assertEquals("keep", card.untouched);
    }

    @Test
    public void fileMessageCarriesItsAttachmentAsJson() throws Exception {
        // The arguments are session, file name, md5, URL, local path and size in bytes.
        IMMessage message = MessageBuilder.createFileMessage("s1", "a.pdf", "md5", "https://cdn.example/a.pdf", "/sdcard/a.pdf", 12);
        assertEquals(SessionTypeEnum.Ysf, message.getSessionType());
        // A created message gets a 32-character uuid.
        assertEquals(32, message.getUuid().length());
        JSONObject sent = new JSONObject(message.getAttachment().toJson(true));
        assertEquals("https://cdn.example/a.pdf", sent.getString("url"));
        assertEquals("a.pdf", sent.getString("name"));
        assertEquals(12, sent.getLong("size"));
        // The JSON used for sending leaves out the local path. The JSON for local storage, built
        // with false, keeps it.
        assertFalse(sent.has("path"));
        assertEquals("/sdcard/a.pdf", new JSONObject(message.getAttachment().toJson(false)).getString("path"));

        // File messages are summarised by a bracketed label in each language, not by their file
        // name.
        assertEquals("[File]", new EnglishSummary().getSummary(message));
        assertEquals("[文件]", new SimplifiedChineseSummary().getSummary(message));
    }

    @Test
    public void customMessageSummaryIsItsContentOrAPlaceholder() {
        IMMessage withText = MessageBuilder.createCustomMessage("s1", SessionTypeEnum.Ysf, new Text("hello"));
        IMMessage empty = MessageBuilder.createCustomMessage("s1", SessionTypeEnum.Ysf, new Text(""));
        // An attachment with non-empty content is summarised by that content.
        assertEquals("hello", new TraditionalChineseSummary().getSummary(withText));
        // Empty content falls back to each language's fixed placeholder.
        assertEquals("Custom Message", new EnglishSummary().getSummary(empty));
        assertEquals("自定义消息", new SimplifiedChineseSummary().getSummary(empty));
    }
}
