/*
 * Checks what StatusBarNotifier posts to the system tray. Robolectric's shadow NotificationManager
 * is used to read the posted notifications back. setUp initialises the SDK with a notification
 * config that the tests keep and change afterwards, sets the account, and fetches the shadow. Each
 * test builds messages with the helpers below and passes them to showNotification along with a
 * history map. It then checks the title, text, count and flags of what was posted, or that nothing
 * was posted. Team titles and member nicknames come from rows the test writes straight into the
 * team and tuser tables.
 */
package com.qiyukf.nimlib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.sdk.NotificationFoldStyle;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;
import com.qiyukf.nimlib.session.SessionMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusBarNotifierTest {

    /**
     * Kept after init so a test can switch on hideContent, since the notifier reads the config
     * when it posts.
     */
    private StatusBarNotificationConfig config;
    private ShadowNotificationManager shadowManager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        config = new StatusBarNotificationConfig();
        config.notificationEntrance = Activity.class;
        // Notifications are folded per contact.
        config.notificationFoldStyle = NotificationFoldStyle.CONTACT;
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = config;
        SdkContext.init(app, "key", options);
        SdkContext.setAccount("me");
        // The shadow lists every posted notification, so tests can count them and read their
        // extras.
        shadowManager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static SessionMessage message(SessionTypeEnum type, String sessionId, String from, String text) {
        SessionMessage message = new SessionMessage();
        // Sender plus text makes a uuid unique enough for these tests. Every message has time
        // 1000.
        message.setUuid(from + text);
        message.setSessionType(type);
        message.setSessionId(sessionId);
        message.setFromAccount(from);
        message.setContent(text);
        message.setTime(1000L);
        return message;
    }

    /**
     * A history map keyed by session id that holds just this message.
     */
    private static Map<String, SessionMessage> history(SessionMessage message) {
        Map<String, SessionMessage> history = new HashMap<>();
        history.put(message.getSessionId(), message);
        return history;
    }

    @Test
    public void messageIsPostedWithSenderAndTextAndClearedWhenReadElsewhere() {
        StatusBarNotifier notifier = new StatusBarNotifier();
        SessionMessage p2p = message(SessionTypeEnum.P2P, "alice", "alice", "hi there");
        // The notifier is given the display name "Alice" and a count of 1. The count becomes the
        // notification's number.
        notifier.showNotification(p2p, history(p2p), "Alice", 1, false);

        assertEquals(1, shadowManager.getAllNotifications().size());
        Notification posted = shadowManager.getAllNotifications().get(0);
        assertEquals("Alice", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hi there", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, posted.number);
        // Auto-cancel is set, so tapping the notification dismisses it.
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // An ack for the same P2P session at time 2000, later than the message's 1000, removes the
        // posted notification.
        notifier.notifySessionAcks(Collections.singletonList(new SessionAckInfo(SessionTypeEnum.P2P, "alice", 2000L)));
        assertEquals(0, shadowManager.getAllNotifications().size());
    }

    @Test
    public void teamMessageIsTitledWithTheTeamAndPrefixedWithTheMemberNick() {
        // The team name and the member's nickname come from these rows, not from the message
        // itself.
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT INTO team (id, name) VALUES ('t1', 'Hikers')");
        DatabaseManager.getInstance().getDatabase().execSQL("INSERT INTO tuser (tid, account, nick) VALUES ('t1', 'bob', 'Bobby')");
        StatusBarNotifier notifier = new StatusBarNotifier();
        SessionMessage team = message(SessionTypeEnum.Team, "t1", "bob", "summit at noon");
        // The name passed in is the account bob, but the posted title is the team's name.
        notifier.showNotification(team, history(team), "bob", 2, false);

        Notification posted = shadowManager.getAllNotifications().get(0);
        assertEquals("Hikers", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is prefixed with the member's nickname from tuser, not with the account.
        assertEquals("Bobby: summit at noon", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void hiddenContentAndMissingConfigShowNothingOfTheMessage() {
        config.hideContent = true;
        StatusBarNotifier notifier = new StatusBarNotifier();
        SessionMessage p2p = message(SessionTypeEnum.P2P, "alice", "alice", "secret");
        notifier.showNotification(p2p, history(p2p), "Alice", 1, false);
        Notification posted = shadowManager.getAllNotifications().get(0);
        // With hideContent on, the title becomes a fixed "new message" label instead of the
        // sender.
        assertEquals("新消息", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The message text must not appear anywhere in the body.
        assertTrue(!posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("secret"));

        // Clearing first means the count check below only sees what the next call posts.
        notifier.clearMessageNotifications();
        SdkContext.getOptions().statusBarNotificationConfig = null;
        new StatusBarNotifier().showNotification(p2p, history(p2p), "Alice", 1, false);
        // With no notification config, showNotification posts nothing.
        assertEquals(0, shadowManager.getAllNotifications().size());
    }
}
