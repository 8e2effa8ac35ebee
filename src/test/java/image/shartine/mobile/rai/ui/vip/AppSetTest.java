/*
 * Drives the settings screen through Robolectric while the local servers run, starting them before
 * each test and stopping them after it. Each test logs in through VipScreens, then confirms logout
 * or account deletion in the settings dialog. It then checks the login state cached in MMKVCache
 * and, for logout, how the server answers the old token. The last test stops two servers to follow
 * the path where the logout request fails.
 */
package image.shartine.mobile.rai.ui.vip;

import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static image.shartine.mobile.rai.ui.vip.VipScreens.confirmOnSettings;
import static image.shartine.mobile.rai.ui.vip.VipScreens.loginWithAccount;
import static image.shartine.mobile.rai.ui.vip.VipScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.server.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: logout and account deletion, each confirmed in its dialog, clear the login
 * here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSetTest {

    /**
     * Set in startServers before each test; the last test reaches into it to stop single servers.
     */
    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void stopServers() {
        servers.stopAll();
    }

    /**
     * Sends the user-info request with the given token and blocks on its first answer. The tests
     * read a code of 0 as a token the server accepts and 401 as one it has dropped.
     */
    private int userInfoCode(String token) {
        BaseResponse<?> answer = BizObservable.userInfo(token).blockingFirst();
        return answer.getCode();
    }

    @Test
    public void logoutClearsTheLoginAndTheServerForgetsTheToken() {
        loginWithAccount("carl", "pw");
        String token = MMKVCache.Companion.getToken();
        // The token is kept before logout so that the same value can be sent again after the cache
        // is cleared.
        assertEquals(0, userInfoCode(token));

        confirmOnSettings(R.id.btn_logout);
        assertFalse(MMKVCache.Companion.isLogin());
        assertEquals("", MMKVCache.Companion.getToken());
        // A 401 here shows that the server itself no longer accepts the old token, not only that
        // the app forgot it.
        assertEquals(401, userInfoCode(token));
    }

    @Test
    public void accountDeletionClearsTheLoginAndTheAccount() {
        loginWithAccount("dora", "old");
        confirmOnSettings(R.id.ll_item_unsubscribe);
        assertFalse(MMKVCache.Companion.isLogin());
        assertEquals("", MMKVCache.Companion.getToken());
        // the name is free again: a new password opens a new account
        loginWithAccount("dora", "new");
        assertTrue(MMKVCache.Companion.isLogin());
    }

    @Test
    public void aLogoutTheServerCannotTakeKeepsTheLoginAndFreesTheScreen() {
        loginWithAccount("erin", "pw");
        // With the app and account servers stopped, the logout request cannot succeed, so the
        // screen takes its error path.
        servers.app.stop();
        servers.account.stop();
        // The screen is built here rather than through confirmOnSettings, which waits for the
        // screen to finish; this test waits for the error toast instead.
        AppSetActivity set = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        set.findViewById(R.id.btn_logout).performClick();
        tapDialog(R.id.tv_dialog_right_btn);
        // waitFor keeps running the main looper until the latest toast carries this text, and
        // fails after 15 seconds.
        waitFor(() -> "操作出错，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MMKVCache.Companion.isLogin());
        // The confirmation dialog is closed even though the logout failed and the login is kept.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
