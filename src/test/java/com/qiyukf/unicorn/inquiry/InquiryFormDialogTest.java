/*
 * Shows an InquiryFormDialog on a resumed Robolectric activity and drives its done button. Each
 * row in the item container holds an EditText answer and a FeatureOption tag. With a session open,
 * submitting closes the dialog and sends a message whose content lists only tagged rows, with
 * values trimmed. With no active network, the click only shows the network-unavailable toast and
 * the dialog stays open.
 */
package com.qiyukf.unicorn.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.model.FeatureMarker;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.task.ToastUtils2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InquiryFormDialogTest {

    private Activity activity;
    private InquiryFormDialog dialog;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.init(app);
        ToastUtils2.init(app);
        // setup() drives the activity to the resumed state so the dialog has a window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new InquiryFormDialog(activity, "sheet", new FeatureMarker());
        dialog.show();
    }

    @Test
    public void submitsTheTaggedRowsInTheOpenSession() throws Exception {
        LinearLayout rows = dialog.findViewById(R.id.ysf_ll_inquiry_form_item_parent);
        // Added at index 0; the expected content shows its value trimmed from surrounding spaces
        // to abc.
        rows.addView(row("  abc "), 0);
        LinearLayout untagged = row("skipped");
        // With its tag cleared, this row must be left out of the submitted content.
        untagged.setTag(null);
        rows.addView(untagged);
        // Opened before the click so the form is sent into this session, and closed in finally so
        // other tests do not inherit it.
        SessionHelper session = SessionHelper.open(new ConsultSource("uri", "title", "custom"));
        try {
            dialog.findViewById(R.id.ysf_inquiry_form_done).performClick();

            assertFalse(dialog.isShowing());
            IMMessage sent = session.getMessages().get(0);
            JSONObject form = new JSONObject(sent.getAttachment().toJson(true));
            assertEquals("[{\"id\":0,\"value\":\"abc\",\"type\":0}]", form.getString("content"));
        } finally {
            session.close();
        }
    }

    @Test
    public void withoutNetworkOnlyAToast() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the dialog see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        dialog.findViewById(R.id.ysf_inquiry_form_done).performClick();
        // The toast is posted to the main looper, so pending work is run before reading it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.ysf_network_unable), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /**
     * Builds a row the way submit expects to find one: an EditText with the content id, plus a
     * FeatureOption tag.
     */
    private LinearLayout row(String answer) {
        LinearLayout row = new LinearLayout(activity);
        EditText content = new EditText(activity);
        content.setId(R.id.ysf_et_inquiry_form_item_content);
        content.setText(answer);
        row.addView(content);
        row.setTag(new FeatureMarker.FeatureOption());
        return row;
    }
}
