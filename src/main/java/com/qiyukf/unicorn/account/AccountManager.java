package com.qiyukf.unicorn.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.task.BackgroundTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The visitor's account with the customer service. The first start logs in for a new account;
 * later starts log in again with the stored one.
 */
public class AccountManager {

    private static final String KEY_ACCOUNT = "account";

    private static AccountManager instance;

    final Logger logger = LoggerFactory.getLogger(AccountManager.class);

    String currentAccount;

    private AccountManager() {
        currentAccount = preferences().getString(KEY_ACCOUNT, null);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        return SdkContext.getContext().getSharedPreferences("UnicornAccount", Context.MODE_PRIVATE);
    }

    /**
     * Starts the login in the background; the account is there once the answer arrives.
     */
    public synchronized void login(YSFUserInfo userInfo) {
        if (TextUtils.isEmpty(currentAccount)) {
            new LoginTask(this, BackgroundTask.HTTP_TAG, null, null, userInfo, new LoginInfoCallback(this)).execute();
        } else {
            new RelogTask(this, BackgroundTask.HTTP_TAG, currentAccount, currentAccount, userInfo, new LoginInfoCallback(this)).execute();
        }
    }

    synchronized void handleLoginResult(LoginResult loginResult) {
        currentAccount = loginResult.getAccount();
        preferences().edit().putString(KEY_ACCOUNT, currentAccount).apply();
        logger.info("login account={}", currentAccount);
        notifyAll();
    }

    /**
     * The logged-in account, waiting up to timeoutMillis for a login under way; null if none.
     */
    public synchronized String awaitAccount(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (TextUtils.isEmpty(currentAccount) && System.currentTimeMillis() < end) {
            wait(end - System.currentTimeMillis());
        }
        return currentAccount;
    }
}
