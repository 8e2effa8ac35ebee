/*
 * Opens a real session against a stubbed service server and checks two event rows. The agent's
 * evaluation request arrives through the session observer and is bound through
 * MsgViewHolderFactory. A product card row's send button then sends a copy of the card, which the
 * test reads as the session's last message and checks both on the server stub and in its JSON.
 */
package com.qiyukf.unicorn.ui.msg.event;

import static com.qiyukf.unicorn.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.stub.ServiceServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.chat.session.ui.MessageAdapter;

/**
 * Event rows of a session with the service: what the agent sends shows in its row, and a product
 * card's send button sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionEventRowsTest {

    /**
     * The stub server; start returns the address the SDK is pointed at.
     */
    private final ServiceServerStub server = new ServiceServerStub();
    private SessionHelper session;

    @Before
    public void startServer() throws Exception {
        // Set before each test's initSdk so the SDK reaches the stub and resolves names locally.
        System.setProperty("unicorn.service.server", server.start());
        System.setProperty("unicorn.httpdns.servers", "127.0.0.1");
    }

    @After
    public void stopServer() {
        // session stays null if a test fails before opening one; otherwise it is closed before the
        // server it talks to stops.
        if (session != null) {
            session.close();
        }
        server.stop();
    }

    /**
     * The row the chat list makes for the message, bound to it.
     */
    private static View show(IMMessage message) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A new holder for each call, bound to a throwaway adapter with an empty list.
        MsgViewHolderBase holder = MsgViewHolderFactory.getViewHolderByType(message).newInstance();
        holder.setAdapter(new MessageAdapter(context, new ArrayList<>(), null));
        View view = holder.inflate(context, new FrameLayout(context));
        holder.bind(message);
        return view;
    }

    @Test
    public void agentsEvaluationRequestShowsAndAProductCardIsSent() throws Exception {
        Unicorn.initSdk();
        // Waits up to 5000 ms for the account; null would mean login never finished.
        assertNotNull(AccountManager.getInstance().awaitAccount(5000));
        session = SessionHelper.open(new ConsultSource("product_page", "{}", ""));
        List<IMMessage> incoming = new ArrayList<>();
        // The observer collects every incoming message so the test can wait for the agent's
        // request.
        session.setObserver(new SessionHelper.Observer() {
            @Override
            public void onIncomingMessages(List<IMMessage> messages) {
                incoming.addAll(messages);
            }

            @Override
            public void onMessageStatusChanged(IMMessage message) {
            }
        });
        // The session id arrives asynchronously, and the stub needs it to address the session.
        await(() -> session.getSessionId() != null);

        server.agentEvaluation(session.getSessionId(), "How did we do?");
        // Exactly one incoming message: the evaluation request just pushed.
        await(() -> incoming.size() == 1);
        View row = show(incoming.get(0));
        assertEquals("How did we do?", ((TextView) row.findViewById(R.id.ysf_tv_msg_event_base_title)).getText().toString());
        // The title comes from the request text and the button label from the app's resources.
        assertEquals("Evaluate now", ((Button) row.findViewById(R.id.ysf_btn_msg_event_base)).getText().toString());

        ProductAttachment card = new ProductAttachment();
        // auto and sendByUser are both 1 and actionText is set, so the checks below can see what
        // sending clears.
        card.fromJson(new JSONObject("{\"title\":\"Blue kettle\",\"actionText\":\"Ask\",\"auto\":1,\"sendByUser\":1}"));
        show(MessageBuilder.createCustomMessage(session.getSessionId(), SessionTypeEnum.Ysf, card))
                .findViewById(R.id.ysf_btn_product_send).performClick();
        // Sending appends to the session's messages, so the last one is the copy just sent.
        IMMessage sent = session.getMessages().get(session.getMessages().size() - 1);
        await(() -> sent.getStatus() == MsgStatusEnum.success);
        // The stub counts the sent card as one visitor text.
        assertEquals(1, server.getVisitorTexts(session.getSessionId()).size());
        // a copy is sent, marked as neither the visitor's nor automatic, without its action text
        JSONObject json = new JSONObject(sent.getAttachment().toJson(true));
        assertEquals("Blue kettle", json.getString("title"));
        assertEquals(0, json.getInt("auto"));
        assertEquals(0, json.getInt("sendByUser"));
        assertEquals("", json.getString("actionText"));
        // The card bound to the row keeps its action text; only the sent copy is cleared.
        assertEquals("Ask", new JSONObject(card.toJson(true)).getString("actionText"));
    }
}
