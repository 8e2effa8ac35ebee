/*
 * Checks under Robolectric that the worksheet-submitted message row shows the attachment's title
 * and one "question：answer" row per form entry, with "--" where the answer is empty, and that
 * binding another message replaces the rows instead of adding to them. The helper submitted wraps
 * a WorksheetSubmitAttachment parsed from JSON in a SessionMessage, and row reads the text of one
 * child of the item container.
 */
package com.qiyukf.unicorn.ui.msg.event;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.account.attachment.event.WorksheetSubmitAttachment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorksheetSubmitSuccessViewHolderTest {

    private static SessionMessage submitted(String title, JSONArray form) throws Exception {
        WorksheetSubmitAttachment attachment = new WorksheetSubmitAttachment();
        // formContent is passed as the JSON array's string form, not as a nested array, so
        // fromJson receives the form as text.
        attachment.fromJson(new JSONObject().put("title", title).put("formContent", form.toString()));
        SessionMessage message = new SessionMessage();
        message.setAttachment(attachment);
        return message;
    }

    private static String row(LinearLayout items, int i) {
        return ((TextView) items.getChildAt(i)).getText().toString();
    }

    @Test
    public void showsTitleAndOneRowPerAnswerWithDashesForEmptyOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorksheetSubmitSuccessViewHolder holder = new WorksheetSubmitSuccessViewHolder();
        // The view is inflated before bind so the test can look up its children afterwards; the
        // FrameLayout only serves as the parent given to inflate.
        View view = holder.inflate(context, new FrameLayout(context));
        LinearLayout items = view.findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);

        holder.bind(submitted("Worksheet submitted", new JSONArray()
                .put(new JSONObject().put("question", "Name").put("type", 1).put("value", "Li Lei"))
                .put(new JSONObject().put("question", "Visit time").put("type", 6).put("value", 0))
                .put(new JSONObject().put("question", "Note").put("type", 1).put("value", ""))));
        assertEquals("Worksheet submitted",
                ((TextView) view.findViewById(R.id.ysf_tv_work_sheet_submit_success_label)).getText().toString());
        assertEquals(3, items.getChildCount());
        // The separator between question and answer is the full-width colon "：", not the ASCII
        // one.
        assertEquals("Name：Li Lei", row(items, 0));
        // A type 6 entry whose value is 0 is expected to show "--", the same as the empty text of
        // the third entry.
        assertEquals("Visit time：--", row(items, 1));
        assertEquals("Note：--", row(items, 2));

        // a reused row shows only the answers of the message bound last
        holder.bind(submitted("Again", new JSONArray().put(new JSONObject().put("question", "Phone").put("value", "123"))));
        // The count drops from 3 to 1, which shows that bind clears the rows of the earlier
        // message before adding the new ones.
        assertEquals(1, items.getChildCount());
        assertEquals("Phone：123", row(items, 0));
    }
}
