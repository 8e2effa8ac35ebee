/*
 * Runs the chat screen against a stubbed service server to test star evaluation. Setup points the
 * SDK at the stub, initialises it, waits for an account, opens ServiceMessageActivity from the
 * intent the SDK started and waits for a session id; teardown finishes the activity and stops the
 * stub. Tests open evaluation through the floating button or through a fresh EvaluateStarHelper,
 * submit a rating in the dialog, and read the outcome from SessionHelper and the session manager.
 */
package com.qiyukf.unicorn.ui.evaluate.star;

import static com.qiyukf.unicorn.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.session.SessionUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.account.attachment.evaluate.EvaluateAttachment;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.stub.ServiceServerStub;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.qiyukf.unicorn.widget.DragControlView;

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
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvaluateStarHelperTest {

    private final ServiceServerStub server = new ServiceServerStub();
    private ActivityController<ServiceMessageActivity> controller;
    private String sessionId;

    @Before
    public void openChatScreen() throws Exception {
        // Both properties are set before initSdk so the SDK reaches the stub server and resolves
        // names through the local host.
        System.setProperty("unicorn.service.server", server.start());
        System.setProperty("unicorn.httpdns.servers", "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        Unicorn.initSdk();
        // Waits up to 5000 ms for the account; null would mean login never finished.
        assertNotNull(AccountManager.getInstance().awaitAccount(5000));
        Unicorn.openServiceActivity(app, "chat", new ConsultSource("source", "{}", "custom"));
        controller = Robolectric.buildActivity(ServiceMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SessionHelper session = SessionHelper.getCurrent();
        // The session id is assigned asynchronously, so the tests wait for it before using it.
        await(() -> session.getSessionId() != null);
        sessionId = session.getSessionId();
    }

    @After
    public void closeChatScreen() {
        controller.get().finish();
        controller.pause().stop().destroy();
        server.stop();
    }

    private Fragment fragment() {
        // The first fragment the activity holds is the one handed to the helper.
        return controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Opens the evaluation through a new helper (each refuses taps within 1 s of its last one) and
     * returns the toast it showed, null when it opened the dialog.
     */
    private String openEvaluate(String id) {
        // Both shadows are reset so the checks below see only what this call showed.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        EvaluateStarHelper helper = new EvaluateStarHelper(fragment(), id);
        helper.setEnabled(true);
        helper.openEvaluate();
        // Idling the main looper lets any work posted by openEvaluate show its dialog or toast
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            // A dialog together with a toast would mean the helper both refused and opened.
            assertNull(ShadowToast.getTextOfLatestToast());
            return null;
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void submit(int stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
        // The positive button submits; idling lets the submission finish before the caller checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitorEvaluatesTheAgentFromTheFloatingButton() throws Exception {
        DragControlView drag = controller.get().findViewById(R.id.dcv_message_list_fragment_robot_evaluator);
        ViewGroup menu = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.ysf_title_bar_actions)).getChildAt(0);
        server.agentText(sessionId, "Hi, how can I help?");
        // Status 1 is reached once the agent's text arrives, and the floating button and the bar's
        // star are checked only after it.
        await(() -> SdkContext.getSessionManager().getSessionState(sessionId).status == 1);
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals(controller.get().getString(R.string.ysf_evaluation), drag.getText().toString());
        assertTrue(menu.getChildAt(0).isEnabled());

        drag.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit(4);
        // Evaluate state 2 follows a submitted rating, and the evaluation message keeps the 4-star
        // score.
        assertEquals(2, SessionHelper.getEvaluateState(sessionId));
        EvaluateAttachment evaluation = (EvaluateAttachment) SessionUtil.queryMessageByUuid(
                SessionHelper.getEvaluateMessageId(sessionId)).getAttachment();
        assertEquals(4, evaluation.getScore());

        // the next message refreshes the screen: the floating button goes, the bar's star is filled
        server.agentText(sessionId, "Thanks!");
        await(() -> drag.getVisibility() == View.GONE);
        ImageView star = menu.getChildAt(0).findViewById(R.id.ysf_action_menu_icon);
        // Drawable level 1 is the filled star.
        assertEquals(1, star.getDrawable().getLevel());
        assertEquals(controller.get().getString(R.string.ysf_already_evaluation_str), drag.getText().toString());
    }

    @Test
    public void evaluationNeedsAnAgentOrAClosedSessionAndIsGivenOnce() throws Exception {
        String closedText = controller.get().getString(R.string.ysf_session_close_cannot_evaluation);
        String cannotText = controller.get().getString(R.string.ysf_state_cannot_evaluation);
        // open, but no agent has answered yet
        assertEquals(closedText, openEvaluate(sessionId));
        // An unknown session id gets the general cannot-evaluate text.
        assertEquals(cannotText, openEvaluate("no-such-session"));

        // once closed, the session can still be evaluated, once
        SessionHelper.getCurrent().close();
        // Closing makes the session evaluable: the dialog opens and no toast shows.
        assertNull(openEvaluate(sessionId));
        assertFalse(SdkContext.getSessionManager().isClosedSessionEvaluated(sessionId));
        submit(5);
        assertTrue(SdkContext.getSessionManager().isClosedSessionEvaluated(sessionId));
        // After one submitted rating, the closed session is refused again.
        assertEquals(closedText, openEvaluate(sessionId));
    }
}
