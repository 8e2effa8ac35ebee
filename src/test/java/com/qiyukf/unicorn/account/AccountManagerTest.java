/*
 * Runs AccountManager against a ServiceServerStub whose address is passed through a system
 * property. Each test starts logged in as an anonymous visitor, then switches users, logs out, or
 * meets a failing server. It compares nimlib's account with what awaitAccount returns. Outcome
 * turns each asynchronous RequestCallback into an int the test can wait for while it drains the
 * main looper.
 */
package com.qiyukf.unicorn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.stub.ServiceServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    private final ServiceServerStub server = new ServiceServerStub();
    private AccountManager manager;

    /**
     * Keeps the code a callback got: 200 for success, the failure code, or 0 for an exception.
     */
    private static class Outcome implements RequestCallback<Void> {
        /**
         * -1 means no callback has arrived yet, and await polls until that changes. A later
         * callback would overwrite an earlier code.
         */
        final AtomicInteger code = new AtomicInteger(-1);

        public void onSuccess(Void param) {
            code.set(200);
        }

        public void onFailed(int failure) {
            code.set(failure);
        }

        public void onException(Throwable exception) {
            code.set(0);
        }

        /**
         * Checks every 20 ms and idles the main looper between checks, because callbacks may be
         * posted there. Throws AssertionError after 5 s.
         */
        int await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (code.get() == -1) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return code.get();
        }
    }

    private static YSFUserInfo user(String userId) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = userId;
        return userInfo;
    }

    /**
     * The account held by nimlib's SdkContext, which is a different class from the unicorn
     * SdkContext imported above.
     */
    private static String sdkAccount() {
        return com.qiyukf.nimlib.SdkContext.getAccount();
    }

    @Before
    public void logInAsVisitor() throws Exception {
        // The stub's address is set as a property before init and login, so the SDK these start
        // talks to the stub.
        System.setProperty("unicorn.service.server", server.start());
        SdkContext.init(RuntimeEnvironment.getApplication());
        manager = AccountManager.getInstance();
        // A YSFUserInfo with no userId logs in as a visitor. awaitAccount below blocks up to 5 s
        // for the resulting account.
        manager.login(new YSFUserInfo());
        // the user-info calls below queue behind this login on the same thread
        assertNotNull(manager.awaitAccount(5000));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchingToTheAppsUserLogsInItsAccount() throws Exception {
        Outcome outcome = new Outcome();
        manager.setUserInfo(user("u1"), outcome);
        assertEquals(200, outcome.await());
        String account = sdkAccount();
        // The user id is mapped to the account nimlib just logged in with, and awaitAccount(0)
        // returns that account without waiting.
        assertEquals(account, SessionHelper.getAccountByUserId("u1"));
        assertEquals(account, manager.awaitAccount(0));

        Outcome other = new Outcome();
        manager.setUserInfo(user("u2"), other);
        assertEquals(200, other.await());
        // A second user id gets a different account than the first.
        assertNotEquals(account, sdkAccount());
        assertEquals(sdkAccount(), manager.awaitAccount(0));
    }

    @Test
    public void logoutEndsTheSessionAndTheUserLogsInAgain() throws Exception {
        Outcome switched = new Outcome();
        manager.setUserInfo(user("u3"), switched);
        assertEquals(200, switched.await());
        String account = sdkAccount();
        SessionHelper session = SessionHelper.open(new ConsultSource("uri", "title", "custom"));
        AtomicInteger logouts = new AtomicInteger();
        // The session opened before logout, together with the callback that counts logouts, lets
        // the test see that logout ended that session.
        SdkContext.setSessionCallback(logouts::incrementAndGet);

        Outcome loggedOut = new Outcome();
        manager.logout(loggedOut);
        assertEquals(200, loggedOut.await());
        assertNull(sdkAccount());
        assertNull(manager.awaitAccount(0));
        // A successful logout clears both the nimlib account and the manager's account, and fires
        // the session callback exactly once.
        assertEquals(1, logouts.get());
        // the session it ended sends nothing more
        assertThrows(RejectedExecutionException.class, () -> session.sendMessage(session.createTextMessage("hi"), false));

        Outcome loggedIn = new Outcome();
        manager.setUserInfo(user("u3"), loggedIn);
        assertEquals(200, loggedIn.await());
        // Logging the same user id in again returns the account it had before logout.
        assertEquals(account, sdkAccount());
        assertEquals(account, manager.awaitAccount(0));
        // The session callback is static state, so it is cleared before the next test.
        SdkContext.setSessionCallback(null);
    }

    @Test
    public void refusedLoginAndLogoutKeepTheAccount() throws Exception {
        String account = sdkAccount();
        // From here the stub refuses requests. Both calls report 400, and the visitor account from
        // setUp stays in place.
        server.setFailing(true);
        Outcome login = new Outcome();
        manager.setUserInfo(user("u4"), login);
        assertEquals(400, login.await());
        Outcome logout = new Outcome();
        manager.logout(logout);
        assertEquals(400, logout.await());
        assertEquals(account, sdkAccount());
        assertEquals(account, manager.awaitAccount(0));
    }
}
