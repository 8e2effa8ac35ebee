package com.qiyukf.unicorn.api;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.httpdns.HttpDnsService;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

/**
 * The app's entry to the customer-service chat.
 */
public class Unicorn {

    /**
     * Starts the SDK in the app's process: its context, HTTP DNS, and the visitor's login.
     */
    public static void initSdk() {
        Context context = Utils.getApp();
        SdkContext.init(context);
        ToastUtils2.init(context);
        HttpDnsService.getInstance().start(context);
        // An empty YSFUserInfo has every field null, so this logs in an anonymous visitor.
        AccountManager.getInstance().login(new YSFUserInfo());
    }

    /**
     * Opens a session from source and the chat screen that shows it, under title.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        // The session is opened first, then the screen. source goes only to the session and title
        // only to the screen.
        SessionHelper.open(source);
        context.startActivity(ServiceMessageActivity.newIntent(context, title));
    }
}
