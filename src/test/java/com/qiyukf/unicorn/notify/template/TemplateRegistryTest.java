/*
 * Checks that the registry picks the element class from the JSON id and fills its fields. It also
 * checks that an unknown id, a missing id or a NotifyJson without an object all give null.
 * Finally, it round-trips a WorkSheetElement through fromJson and toJson.
 */
package com.qiyukf.unicorn.notify.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.notify.NotifyElement;
import com.qiyukf.unicorn.notify.NotifyJson;
import com.qiyukf.unicorn.notify.template.element.ErrorMsgElement;
import com.qiyukf.unicorn.notify.template.element.WorkSheetElement;
import com.qiyukf.unicorn.template.BotFormTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateRegistryTest {

    /**
     * Parses the text through the registry's single instance; callers cast the result to the class
     * the id selects.
     */
    private static NotifyElement parse(String json) throws Exception {
        return TemplateRegistry.getInstance().parseJson(new NotifyJson(new JSONObject(json)));
    }

    @Test
    public void picksElementClassByIdAndFillsItsFields() throws Exception {
        ErrorMsgElement error = (ErrorMsgElement) parse("{\"id\":\"error_msg\",\"label\":\"try later\"}");
        assertEquals("error_msg", error.getId());
        // The display text comes from the label field, and a null argument is enough here.
        assertEquals("try later", error.getDisplayText(null));

        // The second form value is a number, not a string, so getStringValue gives null for it.
        BotFormTemplate form = (BotFormTemplate) parse("{\"id\":\"qiyu_template_botForm\",\"forms\":[{\"value\":\"name\"},{\"value\":3}]}");
        assertEquals(2, form.getForms().size());
        assertEquals("name", form.getForms().get(0).getStringValue());
        assertNull(form.getForms().get(1).getStringValue());
    }

    @Test
    public void unknownOrMissingIdAndMissingJsonGiveNull() throws Exception {
        assertNull(parse("{\"id\":\"no_such_template\",\"label\":\"x\"}"));
        assertNull(parse("{\"label\":\"x\"}"));
        assertNull(TemplateRegistry.getInstance().parseJson(new NotifyJson(null)));
    }

    @Test
    public void attachmentWritesItsTypeAndParsedFlag() throws Exception {
        WorkSheetElement sheet = new WorkSheetElement();
        sheet.fromJson(new JSONObject("{\"isSubmit\":true}"));
        JSONObject json = new JSONObject(sheet.toJson(true));
        // toJson writes the element's command number alongside its own fields.
        assertEquals(11047, json.getInt("cmd"));
        assertTrue(json.getBoolean("isSubmit"));

        WorkSheetElement malformed = new WorkSheetElement();
        // An isSubmit that is an object rather than a boolean ends up written as false.
        malformed.fromJson(new JSONObject("{\"isSubmit\":{\"x\":1}}"));
        assertFalse(new JSONObject(malformed.toJson(false)).getBoolean("isSubmit"));
    }
}
