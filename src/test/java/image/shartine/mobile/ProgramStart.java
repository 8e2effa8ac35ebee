package image.shartine.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.MainLooper;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.base.ClickGuards;
import image.shartine.mobile.rai.server.StandInServers;
import image.shartine.mobile.rai.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric as Android would: the Application, then the launcher
 * SplashActivity, through the consent dialog (agreed, as a user would) to MainActivity and its Home
 * and My tabs, then the My tab's online customer-service chat. The app's hosts and the chat's
 * service point at the stand-in servers on this machine. Each screen reached is printed. Run: mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // The servers are started before the application is touched, so every call the app makes
        // reaches them.
        StandInServers servers = StandInServers.startAll();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // The printer is registered before the first activity is built, so every screen that
            // resumes is printed.
            app.registerActivityLifecycleCallbacks(new Printer());
            // Both storage permissions are granted before any screen starts, so screens that check
            // them find them granted.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // 2000 ms of looper time lets the splash screen's delayed posts run before the latest
            // dialog is looked up.
            idle(2000);
            Dialog consent = ShadowDialog.getLatestDialog();
            // The consent dialog may be missing or already closed; only a dialog that is showing
            // gets the agree tap.
            if (consent != null && consent.isShowing()) {
                System.out.println("dialog: privacy consent; the user agrees");
                ClickGuards.tapDialog(R.id.tv_btn_agree);
            }
            // At most three hops are followed. Each hop waits up to 100 × 100 ms (10 s of looper
            // time) for the current screen to start another one, and the walk stops early when
            // none is started.
            for (int hop = 0; hop < 3; hop++) {
                Intent next = null;
                for (int i = 0; i < 100 && next == null; i++) {
                    idle(100);
                    next = shadowOf(current).getNextStartedActivity();
                }
                if (next == null) break;
                // The started Intent only names its target class, so that class is loaded and
                // built with the same Intent to keep its extras.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                idle(500);
            }
            // Only a FragmentActivity gets the tab walk and the chat; if the hops ended on another
            // screen, the test just ends.
            if (current instanceof FragmentActivity) {
                printTab((FragmentActivity) current);
                for (int tab : new int[] {R.id.ll_tab_my, R.id.ll_tab_home}) {
                    // Each tab tap waits out the screen's 500 ms click guard, because a tap that
                    // comes too soon after the previous one is dropped.
                    ClickGuards.waitOut();
                    current.findViewById(tab).performClick();
                    idle(500);
                    printTab((FragmentActivity) current);
                }
                chat(current, servers);
            }
        } finally {
            servers.stopAll();
        }
    }

    /** The My tab's "在线客服" row: the visitor types a line, the service's agent answers it. */
    private static void chat(Activity main, StandInServers servers) throws Exception {
        // The guard is waited out again because the last tab tap in start happened just before
        // this one.
        ClickGuards.waitOut();
        main.findViewById(R.id.ll_tab_my).performClick();
        idle(500);
        main.findViewById(R.id.ll_item_kefu).performClick();
        // The customer-service row starts ServiceMessageActivity, which is built by hand from the
        // recorded Intent, as in the hops above.
        Activity chat = Robolectric.buildActivity(ServiceMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooper.await(() -> !servers.service.getSessionIds().isEmpty());
        String session = servers.service.getSessionIds().get(0);
        ((EditText) chat.findViewById(com.qiyukf.unicorn.R.id.ysf_message_input)).setText("hello");
        chat.findViewById(com.qiyukf.unicorn.R.id.ysf_message_send).performClick();
        servers.service.agentText(session, "Hi, how can I help?");
        ListAdapter rows = ((ListView) chat.findViewById(com.qiyukf.unicorn.R.id.ysf_message_list_view)).getAdapter();
        // Two rows are expected: the visitor's "hello" and the agent's answer. The await blocks
        // until the list adapter holds both.
        MainLooper.await(() -> rows.getCount() == 2);
        System.out.println("  visitor sent: " + servers.service.getVisitorTexts(session));
        for (int i = 0; i < rows.getCount(); i++) {
            IMMessage message = (IMMessage) rows.getItem(i);
            System.out.println("  chat row: " + message.getDirect() + " " + message.getContent());
        }
    }

    /**
     * Prints the simple name of each fragment that is visible, which shows which tab a click
     * brought to the front.
     */
    private static void printTab(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                System.out.println("  tab: " + fragment.getClass().getSimpleName());
            }
        }
    }

    /**
     * The looper is advanced by the given amount of virtual time; the short real sleep lets
     * background threads post their results, which the next idle then runs.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }

    /** Prints each screen as it comes to the front. */
    private static class Printer implements Application.ActivityLifecycleCallbacks {
        /**
         * Only onActivityResumed prints; the other callbacks are left empty on purpose.
         */
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityResumed(Activity activity) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
