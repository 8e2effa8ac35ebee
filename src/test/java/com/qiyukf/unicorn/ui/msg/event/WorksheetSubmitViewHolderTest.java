/*
 * Checks that the worksheet-submit row, bound to a WorksheetAttachment whose items carry a name, a
 * value and an enabled flag, shows the fixed label "Worksheet submitted" and one "name：value" row
 * per item, with "--" for an empty value. It reads the same layout ids as the success view holder
 * test.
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
import com.qiyukf.unicorn.attachment.WorksheetAttachment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorksheetSubmitViewHolderTest {

    @Test
    public void showsOneRowPerFieldWithDashesForAnEmptyUnfilledOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorksheetSubmitViewHolder holder = new WorksheetSubmitViewHolder();
        View view = holder.inflate(context, new FrameLayout(context));
        WorksheetAttachment attachment = new WorksheetAttachment();
        // The second item is disabled and its value is empty, yet it is still expected to get its
        // own row.
        attachment.fromJson(new JSONObject().put("items", new JSONArray()
                .put(new JSONObject().put("name", "Phone").put("value", "123").put("enabled", true))
                .put(new JSONObject().put("name", "Note").put("value", "").put("enabled", false))));
        SessionMessage message = new SessionMessage();
        message.setAttachment(attachment);

        holder.bind(message);
        LinearLayout items = view.findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);
        // The label is not taken from the attachment, which carries no title here, so the fixed
        // text is expected.
        assertEquals("Worksheet submitted",
                ((TextView) view.findViewById(R.id.ysf_tv_work_sheet_submit_success_label)).getText().toString());
        // Both items count, so disabled items are not filtered out of the rows.
        assertEquals(2, items.getChildCount());
        assertEquals("Phone：123", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Note：--", ((TextView) items.getChildAt(1)).getText().toString());
    }
}
