/*
 * Binds the queue-cancel and reconnect event rows to incoming messages and taps their buttons. A
 * fake YsfService registered with NIMClient records each updated message, and the MessageAdapter's
 * queue listener records "quit" or "retry", so each test can count how often a tap reached the
 * listener and the message store. Buttons are checked as disabled only after refreshCurrentItem,
 * which redraws the row from the message's updated state.
 */
package com.qiyukf.unicorn.ui.msg.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.attachment.notification.QueueCancelAttachment;
import com.qiyukf.unicorn.attachment.RetryAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.chat.session.ui.MessageAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventViewHolderTest {

    /**
     * Names of queue listener calls, in order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Messages passed to updateMessage; each one is a stored change to an event row's state.
     */
    private final List<IMMessage> stored = new ArrayList<>();
    private Context context;
    private MessageAdapter adapter;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkContext.init(context);
        // Only updateMessage records; status updates are ignored and saveMessageToLocal returns
        // null, since nothing here reads its result.
        NIMClient.registerService(YsfService.class, new YsfService() {
            @Override
            public void updateIMMessageStatus(IMMessage message, boolean needUpdate) {
            }

            @Override
            public void updateMessage(IMMessage message, boolean immediately) {
                stored.add(message);
            }

            @Override
            public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean needUpdate) {
                return null;
            }
        });
        // Empty message list and a null third argument; here the adapter serves as the holder of
        // the queue listener the rows call.
        adapter = new MessageAdapter(context, new ArrayList<>(), null);
        adapter.setQueueEventListener(new MessageAdapter.QueueEventListener() {
            @Override
            public void quitQueueEvent() {
                events.add("quit");
            }

            @Override
            public void reRequestEvent() {
                events.add("retry");
            }
        });
    }

    private View show(MsgViewHolderBase holder, MsgAttachment attachment) {
        // The adapter is set before inflate and bind, so a tap can reach the queue listener
        // through it.
        holder.setAdapter(adapter);
        View view = holder.inflate(context, new FrameLayout(context));
        SessionMessage message = new SessionMessage();
        message.setDirect(MsgDirectionEnum.In);
        message.setSessionId("s1");
        message.setAttachment(attachment);
        holder.bind(message);
        return view;
    }

    @Test
    public void cancelingTheQueueQuitsItOnceAndDisablesTheButton() throws Exception {
        QueueCancelAttachment attachment = new QueueCancelAttachment();
        // The attachment's content field becomes the row title.
        attachment.fromJson(new JSONObject().put("content", "You are number 3 in the queue"));
        QueueCancelViewHolder holder = new QueueCancelViewHolder();
        View view = show(holder, attachment);
        Button button = view.findViewById(R.id.ysf_btn_msg_event_base);
        assertEquals("You are number 3 in the queue",
                ((TextView) view.findViewById(R.id.ysf_tv_msg_event_base_title)).getText().toString());
        // The button text comes from the app's string resources, not from the attachment.
        assertEquals("Leave the queue", button.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        button.performClick();
        // Two taps give one quit and one stored update: the second tap is ignored once the first
        // has marked the message.
        assertEquals(1, events.size());
        assertEquals("quit", events.get(0));
        assertEquals(1, stored.size());
        holder.refreshCurrentItem();
        // The button is disabled only once the row is redrawn from the stored state.
        assertFalse(button.isEnabled());
    }

    @Test
    public void retryingAsksForTheServiceAgainAndDisablesTheButton() {
        RetryConnectViewHolder holder = new RetryConnectViewHolder();
        View view = show(holder, new RetryAttachment());
        Button button = view.findViewById(R.id.ysf_btn_msg_event_base);
        // The retry attachment carries no content; the button text again comes from resources.
        assertEquals("Connect again", button.getText().toString());

        button.performClick();
        // One tap gives one retry call and one stored update, and the refreshed row disables the
        // button.
        assertEquals("retry", events.get(0));
        assertEquals(1, stored.size());
        holder.refreshCurrentItem();
        assertFalse(button.isEnabled());
    }
}
