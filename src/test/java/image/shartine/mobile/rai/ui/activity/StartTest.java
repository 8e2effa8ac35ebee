/*
 * Covers the launch path with Robolectric. launchSplash builds SplashActivity and advances the
 * main looper two seconds so the logo animation ends. privacyButton then takes a button from the
 * latest dialog. The tests assert on the next started activity and on values in MMKVCache. Servers
 * are started before each test and stopped after it, and storage permissions are granted up front.
 * The tab test builds MainActivity directly and finds its fragments by class.
 */
package image.shartine.mobile.rai.ui.activity;

import static image.shartine.mobile.rai.base.ClickGuards.waitOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.server.StandInServers;
import image.shartine.mobile.rai.ui.fragment.HomeFragment;
import image.shartine.mobile.rai.ui.fragment.MyFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start and main screen: splash, privacy consent, remote config, then the
 * Home and My tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Started in startServers and stopped in stopServers, so each test gets its own set.
     */
    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.startAll();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so screens find the storage permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServers() {
        servers.stopAll();
    }

    private SplashActivity launchSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The logo animation runs first; its end decides what comes next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** A button of the consent dialog, once the dialogs' click interval has passed. */
    private static View privacyButton(int id) {
        waitOut();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void firstRunAsksForConsentAndAgreeOpensTheMainScreen() throws Exception {
        SplashActivity splash = launchSplash();
        privacyButton(R.id.tv_btn_agree).performClick();
        assertTrue(MMKVCache.Companion.isAgreePrivacy());
        // The next screen starts only after work off the main looper, so the test polls; peeking
        // leaves the intent for getNextStartedActivity to take.
        Storage.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The remote config reached the switches that gate ads and export.
        Storage.waitFor(() -> "true".equals(MMKVCache.Companion.getLoadSplashNum()));
        assertFalse("true".equals(MMKVCache.Companion.getInterfaceReplace()));
    }

    @Test
    public void declineClosesTheAppAndTheNextStartAsksAgain() throws Exception {
        SplashActivity splash = launchSplash();
        privacyButton(R.id.tv_btn_cancel).performClick();
        // Declining finishes the splash without storing consent, so the second launch shows the
        // dialog again and stays open.
        assertTrue(splash.isFinishing());
        assertFalse(MMKVCache.Companion.isAgreePrivacy());
        SplashActivity again = launchSplash();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void tabsSwitchAndBackOnMyReturnsHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idling runs the pending fragment transactions before the fragments are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = fragment(main, HomeFragment.class);
        assertTrue(home.isVisible());

        // The Home fragment is hidden, not removed, so the same instance can be checked again
        // after Back.
        main.findViewById(R.id.ll_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment my = fragment(main, MyFragment.class);
        assertTrue(my.isVisible());
        assertTrue(home.isHidden());
        assertTrue(main.findViewById(R.id.ll_tab_my).isSelected());
        assertFalse(main.findViewById(R.id.ll_tab_home).isSelected());

        // Back is sent through onKeyDown directly; from the My tab it brings Home back instead of
        // finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertTrue(my.isHidden());
        assertFalse(main.isFinishing());
    }

    /**
     * Returns the first added fragment of the given class, or fails the test if none is added.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
