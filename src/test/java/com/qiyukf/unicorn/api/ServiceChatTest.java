/*
 * Plays a visitor's chat end to end against ServiceServerStub. The SDK starts and opens
 * ServiceMessageActivity from a ConsultSource. The test then types messages, makes the stub refuse
 * one, adds agent replies, and resends the failed message from its long-press menu. The stub
 * records sessions and visitor texts on other threads, so each check of them waits through
 * MainLooper.await. rowText rebuilds a row view to read what the adapter shows.
 */
package com.qiyukf.unicorn.api;

import static com.qiyukf.unicorn.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.common.ui.listview.MessageListView;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.stub.ServiceServerStub;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceChatTest {

    private final ServiceServerStub server = new ServiceServerStub();

    @Before
    public void startServer() throws Exception {
        System.setProperty("unicorn.service.server", server.start());
        // Both properties point the SDK at local addresses and are set before Unicorn.initSdk runs
        // in the test.
        System.setProperty("unicorn.httpdns.servers", "127.0.0.1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a fresh row for the position instead of reusing one, then reads the text of the given
     * view. It throws ClassCastException if that id is not a TextView.
     */
    private static String rowText(ListAdapter adapter, MessageListView list, int position, int textId) {
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void visitorChatsWithTheAgentFromTheServiceRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Unicorn.initSdk();
        // The visitor account must exist before the service screen is opened, so the test waits up
        // to 5 s for it.
        assertNotNull(AccountManager.getInstance().awaitAccount(5000));

        // what the My page's "online customer service" row does
        Unicorn.openServiceActivity(app, "聊天窗口",
                new ConsultSource("sample_source", "{\"name\":\"visitor\"}", "custom information string"));
        // openServiceActivity only starts an intent, so the test builds the activity from that
        // intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ServiceMessageActivity> controller = Robolectric.buildActivity(ServiceMessageActivity.class, intent).setup();
        ServiceMessageActivity activity = controller.get();
        assertEquals("聊天窗口", activity.getTitle().toString());
        // The session reaches the stub asynchronously, and it carries the ConsultSource's uri and
        // custom strings.
        await(() -> !server.getSessionIds().isEmpty());
        String sessionId = server.getSessionIds().get(0);
        assertEquals("sample_source", server.getSession(sessionId).getString("uri"));
        assertEquals("custom information string", server.getSession(sessionId).getString("custom"));

        EditText input = activity.findViewById(R.id.ysf_message_input);
        View send = activity.findViewById(R.id.ysf_message_send);
        MessageListView list = activity.findViewById(R.id.ysf_message_list_view);
        ListAdapter adapter = list.getAdapter();

        input.setText("hello");
        send.performClick();
        // Waits until the stub has recorded the text, not until the message status changes.
        await(() -> server.getVisitorTexts(sessionId).size() == 1);
        // the second one fails while the service refuses it
        server.setFailing(true);
        input.setText("where is my order");
        send.performClick();
        // The refused message stays in the list at index 1, and the same object is watched again
        // after the resend.
        IMMessage second = (IMMessage) adapter.getItem(1);
        await(() -> second.getStatus() == MsgStatusEnum.fail);
        server.setFailing(false);
        // a blank message is not sent
        input.setText("  ");
        send.performClick();
        // The list still has two rows, so the blank input added nothing.
        assertEquals(2, adapter.getCount());
        assertEquals("hello", rowText(adapter, list, 0, R.id.ysf_message_item_text_body));

        server.agentText(sessionId, "Hi, how can I help?");
        server.agentTemplate(sessionId, new JSONObject("{\"id\":\"qiyu_template_mixReply\",\"label\":\"Which order?\"}"));
        // a text template is listed with its display text
        server.agentTemplate(sessionId, new JSONObject("{\"id\":\"qiyu_template_text\",\"label\":\"One moment\"}"));
        // Two visitor messages plus three agent messages give five rows.
        await(() -> adapter.getCount() == 5);
        assertEquals("Hi, how can I help?", rowText(adapter, list, 2, R.id.ysf_message_item_text_body));
        // The mixReply template shows its label in a separate view, not in the text body used by
        // rows 2 and 4.
        assertEquals("Which order?", rowText(adapter, list, 3, R.id.ysf_tv_mix_reply_label));
        assertEquals("One moment", rowText(adapter, list, 4, R.id.ysf_message_item_text_body));

        // long-press the failed message: resend, confirmed
        list.getOnItemLongClickListener().onItemLongClick(list, adapter.getView(1, null, list), 1, 1);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu item is resend. Choosing it opens a confirmation dialog whose positive
        // button performs the resend.
        assertEquals(activity.getString(R.string.ysf_resend), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> second.getStatus() == MsgStatusEnum.success);
        assertEquals(Arrays.asList("hello", "where is my order"), server.getVisitorTexts(sessionId));
        // The resend updates the existing row rather than adding one, so the count stays at 5.
        assertEquals(5, adapter.getCount());

        // leaving the screen ends the session
        activity.finish();
        // Runs the rest of the lifecycle, so the session is ended before stopServer stops the
        // stub.
        controller.pause().stop().destroy();
    }
}
