package com.qiyukf.unicorn.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.http.ConfigApi;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.task.BackgroundTask;
import com.qiyukf.unicorn.task.ThreadManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The visitor's account with the customer service. The first start logs in for a new account;
 * later starts log in again with the stored one. setUserInfo logs in as the app's user (switching
 * from the account logged in), logout ends it.
 */
public class AccountManager {

    private static final String KEY_ACCOUNT = "account";

    /**
     * Ten seconds for a switch to be answered before it fails with 408.
     */
    private static final long SWITCH_TIMEOUT_MILLIS = 10000;

    private static AccountManager instance;

    final Logger logger = LoggerFactory.getLogger(AccountManager.class);

    /**
     * Main looper, so the timeout runs on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True while no switch is pending. It is set false when a switch starts.
     */
    final AtomicBoolean switchFinished = new AtomicBoolean(true);

    /**
     * A switch that the service has not answered in time fails with 408.
     */
    final Runnable timeoutTask = () -> {
        // compareAndSet lets the timeout report only while a switch is still pending, and only
        // once.
        if (switchFinished.compareAndSet(false, true)) {
            notifyResult(this, 408);
        }
    };

    String currentAccount;

    private LoginInfo loginInfo;

    private RequestCallback<Void> userInfoCallback;

    private RequestCallback<Void> logoutCallback;

    private AccountManager() {
        // Reads preferences, so SdkContext.init must run before the first getInstance.
        currentAccount = preferences().getString(KEY_ACCOUNT, null);
        // Logging out of the service ends the open chat session.
        NIMClient.registerService(AuthService.class, () -> {
            SessionHelper session = SessionHelper.getCurrent();
            if (session != null) {
                session.close();
            }
        });
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        // Needs SdkContext.init to have set the context.
        return SdkContext.getContext().getSharedPreferences("UnicornAccount", Context.MODE_PRIVATE);
    }

    /**
     * Starts the login in the background; the account is there once the answer arrives.
     */
    public synchronized void login(YSFUserInfo userInfo) {
        // No stored account means a login for a new account. Otherwise the stored account logs in
        // again.
        if (TextUtils.isEmpty(currentAccount)) {
            new LoginTask(this, BackgroundTask.HTTP_TAG, null, null, userInfo, new LoginInfoCallback(this)).execute();
        } else {
            new RelogTask(this, BackgroundTask.HTTP_TAG, currentAccount, currentAccount, userInfo, new LoginInfoCallback(this)).execute();
        }
    }

    /**
     * Logs in as the app's user: a first login, or a switch from the account logged in. The
     * callback gets the outcome on the main thread.
     */
    public synchronized void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        // Replaces any earlier callback. That callback gets no result.
        userInfoCallback = callback;
        // A timeout left from an earlier switch must not fail this call.
        handler.removeCallbacks(timeoutTask);
        // No login yet: a plain login with no switch timeout.
        if (loginInfo == null) {
            new LoginTask(this, BackgroundTask.HTTP_TAG, currentAccount, null, userInfo, new LoginCallback(this, userInfo)).execute();
        } else {
            // Marked pending before the timeout is posted, so the timeout can claim it.
            switchFinished.set(false);
            handler.postDelayed(timeoutTask, SWITCH_TIMEOUT_MILLIS);
            new RelogTask(this, BackgroundTask.HTTP_TAG, loginInfo.getAccount(), null, userInfo, new AccountSwitchCallback(this, userInfo)).execute();
        }
    }

    /**
     * Logs out of the service in the background; the callback gets the outcome.
     */
    public synchronized void logout(RequestCallback<Void> callback) {
        logoutCallback = callback;
        // Read under the lock. A logout before any login sends a null account.
        String account = loginInfo == null ? null : loginInfo.getAccount();
        ThreadManager.getInstance().getThreadHandler(BackgroundTask.HTTP_TAG)
                .post(() -> ConfigApi.requestLogout(account, new LogoutCallback(this)));
    }

    synchronized void handleLoginResult(LoginResult loginResult) {
        updateLoginInfo(this, loginResult.getLoginInfo());
        // The result must carry login info. The account is taken from it.
        currentAccount = loginInfo.getAccount();
        preferences().edit().putString(KEY_ACCOUNT, currentAccount).apply();
        logger.info("login account={}", currentAccount);
        // Wakes threads waiting in awaitAccount.
        notifyAll();
    }

    /**
     * Unlike handleLoginResult, leaves currentAccount and the stored account as they were and
     * wakes no one.
     */
    static void saveLoginResult(AccountManager manager, LoginResult loginResult) {
        updateLoginInfo(manager, loginResult.getLoginInfo());
    }

    /**
     * The SDK is logged in as info's account, or as none when info is null.
     */
    static void updateLoginInfo(AccountManager manager, LoginInfo info) {
        manager.loginInfo = info;
        com.qiyukf.nimlib.SdkContext.setAccount(info == null ? null : info.getAccount());
    }

    /**
     * Stores account as the visitor's and as the one of userId, when there is one.
     */
    static void saveAccount(AccountManager manager, String userId, String account) {
        synchronized (manager) {
            manager.currentAccount = account;
            // Putting a null value removes the key, so a null account clears the stored one.
            preferences().edit().putString(KEY_ACCOUNT, account).apply();
            if (!TextUtils.isEmpty(userId)) {
                SessionHelper.setUserId(userId);
                SessionHelper.saveAccountOfUser(userId, account);
            }
            // Waiters wake, but go back to waiting if the account is still empty.
            manager.notifyAll();
        }
    }

    /**
     * Forgets the stored account, so the next login asks for a new one.
     */
    static void clearSession(AccountManager manager, String account) {
        // A null user id skips the per-user save. The next login asks for a new account.
        saveAccount(manager, null, null);
    }

    static void cancelTimeout(AccountManager manager) {
        manager.handler.removeCallbacks(manager.timeoutTask);
    }

    /**
     * Hands code to the setUserInfo callback once: 200 is success, any other code a failure.
     */
    static void notifyResult(AccountManager manager, int code) {
        RequestCallback<Void> callback = manager.userInfoCallback;
        // Cleared before reporting, so a second result for the same call finds no callback.
        manager.userInfoCallback = null;
        report(callback, code);
    }

    static void finishLogout(AccountManager manager, int code) {
        RequestCallback<Void> callback = manager.logoutCallback;
        // Cleared first, so each logout is reported at most once.
        manager.logoutCallback = null;
        report(callback, code);
    }

    private static void report(RequestCallback<Void> callback, int code) {
        if (callback == null) {
            return;
        }
        if (code == 200) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(code);
        }
    }

    /**
     * The logged-in account, waiting up to timeoutMillis for a login under way; null if none.
     */
    public synchronized String awaitAccount(long timeoutMillis) throws InterruptedException {
        // A deadline, because wait can return early on notifyAll or spuriously. With a timeout of
        // 3000, a wake after 1000 waits 2000 more.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (TextUtils.isEmpty(currentAccount) && System.currentTimeMillis() < end) {
            long remaining = end - System.currentTimeMillis();
            // wait(0) would wait forever, so a spent timeout ends the loop here.
            if (remaining <= 0) {
                break;
            }
            wait(remaining);
        }
        // Null or empty when the time ran out before any login finished.
        return currentAccount;
    }
}
