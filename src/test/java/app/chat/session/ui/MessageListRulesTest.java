/*
 * Robolectric tests of two chat list rules: where MessageAdapter shows time tips as messages are
 * added and removed, and what MessageMenuClickListener does for a message that is or is not in the
 * list. text builds the plain text messages both tests use, with content "text <uuid>", which the
 * copy check reads back from the clipboard.
 */
package app.chat.session.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.session.SessionActionListener;
import app.chat.session.SessionConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageListRulesTest {

    /**
     * Message times are multiples of this many milliseconds.
     */
    private static final long MINUTE = 60000;

    private static SessionMessage text(String uuid, long time) {
        SessionMessage message = new SessionMessage();
        message.setUuid(uuid);
        message.setMsgType(MsgTypeEnum.text.getValue());
        message.setContent("text " + uuid);
        message.setTime(time);
        return message;
    }

    @Test
    public void timeTipsShowFromFiveMinutesAndMoveWhenTheirMessageIsRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        SessionMessage first = text("a", 0);
        SessionMessage fourMinutes = text("b", 4 * MINUTE);
        SessionMessage fiveMinutes = text("c", 5 * MINUTE);
        List<IMMessage> items = new ArrayList<>(Arrays.asList(first, fourMinutes, fiveMinutes));
        MessageAdapter adapter = new MessageAdapter(context, items, null);

        // Tips at 0 and 5 minutes but not at 4 show that the gap is counted from the last tip, not
        // from the previous message, and that exactly five minutes is enough.
        adapter.addMessages(items, true, true);
        assertTrue(adapter.isTimeTipShown(first));
        assertFalse(adapter.isTimeTipShown(fourMinutes));
        assertTrue(adapter.isTimeTipShown(fiveMinutes));

        // the first message's tip moves to the one now at its place
        adapter.removeMessage(first);
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.isTimeTipShown(fourMinutes));

        // a later batch measures from the last tip (5 min): 9 min shows none, 10 min shows one
        SessionMessage nineMinutes = text("d", 9 * MINUTE);
        SessionMessage tenMinutes = text("e", 10 * MINUTE);
        adapter.addMessages(Arrays.asList(nineMinutes, tenMinutes), false, true);
        assertFalse(adapter.isTimeTipShown(nineMinutes));
        // Ten minutes is exactly five after the 5-minute tip, so the inclusive threshold holds
        // across batches too.
        assertTrue(adapter.isTimeTipShown(tenMinutes));
    }

    @Test
    public void menuCopiesDeletesAndResendsOnlyMessagesStillListed() {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.init(app);
        SessionHelper session = SessionHelper.open(new ConsultSource("uri", "title", "custom"));
        SessionMessage listed = text("listed", 0);
        // Seeds the session with the one message that the menu calls treat as listed.
        session.getMessages().add(listed);
        // setup runs the activity through create, start and resume, so its first fragment and that
        // fragment's view exist for the panel.
        ServiceMessageActivity activity = Robolectric.buildActivity(ServiceMessageActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        MessageListPanel panel = new MessageListPanel(new SessionConfig(fragment, null, null,
                (SessionActionListener) fragment), fragment.getView(), session.getMessages());
        MessageListPanel.MsgItemEventListener owner = new MessageListPanel.MsgItemEventListener(panel);
        // The listener gets these labels plus the label it should treat as each action; the clicks
        // below pick index 1 for copy, 0 for resend and 2 for delete.
        CharSequence[] items = {"resend", "copy", "delete"};

        new MessageMenuClickListener(owner, items, "resend", listed, "copy", "earpiece", "translate", "delete").onClick(1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("text listed", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a message that is not in the list asks nothing
        new MessageMenuClickListener(owner, items, "resend", text("gone", 0), "copy", "earpiece", "translate", "delete").onClick(0);
        // ShadowAlertDialog holds the last dialog shown, so null means the resend click on the
        // unlisted message opened none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new MessageMenuClickListener(owner, items, "resend", listed, "copy", "earpiece", "translate", "delete").onClick(2);
        // Deleting is checked on both sides: the panel's adapter and the session's own list both
        // end up empty.
        assertEquals(0, panel.adapter.getCount());
        assertTrue(session.getMessages().isEmpty());
        session.close();
    }
}
