/*
 * Runs the SDK against a local service stub, opens a session and has the stub push a bot_form
 * template. It then binds that message's view holder inside a MessageAdapter whose listener is a
 * proxy that records method names. While the session is current, clicking expand opens the form
 * dialog and makes one listener call, and the dialog's close button dismisses it. After another
 * session opens, the same click only toasts that the form is disabled and opens no dialog. The
 * stub is stopped in finally.
 */
package com.qiyukf.unicorn.t.e.holder;

import static com.qiyukf.unicorn.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.stub.ServiceServerStub;
import com.qiyukf.unicorn.task.ToastUtils2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.session.ui.MessageAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormNotifyViewHolderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFormOpensOnlyWhileItsSessionIsTheOpenOne() throws Exception {
        SdkContext.init(app);
        ToastUtils2.init(app);
        ServiceServerStub server = new ServiceServerStub();
        // Both properties are set before initSdk so service and DNS requests reach the stub.
        System.setProperty("unicorn.service.server", server.start());
        System.setProperty("unicorn.httpdns.servers", "127.0.0.1");
        try {
            Unicorn.initSdk();
            SessionHelper session = SessionHelper.open(new ConsultSource("sample_source", "visitor", null));
            // await blocks until the condition holds; the session id is assigned once the stub
            // answers.
            await(() -> session.getSessionId() != null);
            // The stub pushes a bot_form template into this session, which must arrive as its only
            // message.
            server.agentTemplate(session.getSessionId(), new JSONObject("{\"id\":\"bot_form\"}"));
            await(() -> session.getMessages().size() == 1);

            // the row as the chat list makes it, with the list's listener
            List<String> calls = new ArrayList<>();
            MessageAdapter adapter = new MessageAdapter(app, new ArrayList<>(), null);
            // The proxy implements every listener method by recording its name and returning null,
            // so the test sees exactly which callbacks the holder makes.
            adapter.setListener((MessageAdapter.MessageAdapterListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{MessageAdapter.MessageAdapterListener.class}, (proxy, method, args) -> {
                        calls.add(method.getName());
                        return null;
                    }));
            IMMessage message = session.getMessages().get(0);
            // The holder class is chosen from the message's type, as the chat list does, and
            // newInstance builds a fresh one.
            MsgViewHolderBase holder = MsgViewHolderFactory.getViewHolderByType(message).newInstance();
            // The adapter is set before bind and click so the holder can reach the adapter's
            // listener.
            holder.setAdapter(adapter);
            View row = holder.inflate(app, new FrameLayout(app));
            holder.bind(message);

            View expand = row.findViewById(R.id.ysf_message_form_expand);
            assertEquals(View.VISIBLE, expand.getVisibility());
            expand.performClick();
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue(form.isShowing());
            assertEquals(Arrays.asList("shouldCollapseInputPanel"), calls);
            form.findViewById(R.id.ysf_message_form_window_close).performClick();
            // Runs pending main-thread work so the dismiss takes effect before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(form.isShowing());

            // once another session is open, the form of the one before can't be filled in
            SessionHelper next = SessionHelper.open(new ConsultSource("sample_source", "visitor", null));
            await(() -> next.getSessionId() != null);
            // The same expand view is clicked again, now while a different session is current.
            expand.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.ysf_bot_form_disabled), ShadowToast.getTextOfLatestToast());
            // Still the first dialog, so this click opened no new one.
            assertEquals(form, ShadowDialog.getLatestDialog());
            next.close();
        } finally {
            server.stop();
        }
    }
}
