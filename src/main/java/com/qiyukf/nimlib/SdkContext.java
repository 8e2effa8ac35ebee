/*
 * Holds the SDK's process-wide state in static fields. init stores the application context, app
 * key and options, setAccount stores the logged-in account, and the getters read these back.
 * Preference keys are scoped by the app key as prefix and the account as suffix. Getters built on
 * the context return null, or false, until init has run.
 */
package com.qiyukf.nimlib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.misc.model.NosConfig;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.nimlib.util2.CommonUtils;

/**
 * The SDK's process-wide state: the application context, app key, options and the logged-in
 * account. Set by init and setAccount; read statically everywhere else.
 */
public class SdkContext {

    private static Context context;

    private static String appKey;

    private static String account;

    private static SDKOptions options;

    private static NosConfig nosConfig;

    private static UserInfoProvider ysfUserInfoProvider;

    public static void init(Context ctx, String key, SDKOptions sdkOptions) {
        // Falls back to ctx itself when it has no application context, so the stored context is
        // non-null after init with a non-null ctx.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        // A null options argument becomes default SDKOptions, so option reads never see null after
        // init.
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAccount() {
        return account;
    }

    public static SDKOptions getOptions() {
        // Defaults are created lazily here too, so option reads work even if init never ran.
        if (options == null) {
            options = new SDKOptions();
        }
        return options;
    }

    public static String getPreferencePrefix() {
        return appKey;
    }

    public static String getPreferenceSuffix() {
        // This is null until setAccount is called, and LoginStatus sets it back to null on logout,
        // so the suffix follows the current account.
        return account;
    }

    /**
     * The main process is the one named after the package; service processes carry a ":name" suffix.
     */
    public static boolean isMainProcess() {
        if (context == null) {
            return false;
        }
        // An empty process name counts as main, as does one equal to the package name. For package
        // "app.pkg", process "app.pkg" is main but "app.pkg:push" is not.
        String processName = Application.getProcessName();
        return TextUtils.isEmpty(processName) || processName.equals(context.getPackageName());
    }

    public static boolean isUserInfoEnabled() {
        return getOptions().userInfoEnabled;
    }

    public static ServerAddresses getServerAddresses() {
        return getOptions().serverConfig;
    }

    public static NosConfig getNosConfig() {
        return nosConfig;
    }

    public static void setNosConfig(NosConfig config) {
        nosConfig = config;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName() {
        if (context == null) {
            return null;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }

    /**
     * The texts of the device's language.
     */
    public static NimStrings getStrings() {
        return CommonUtils.getLocaleHelper().getStrings();
    }

    /**
     * Names and avatars for customer-service sessions.
     */
    public static UserInfoProvider getYsfUserInfoProvider() {
        return ysfUserInfoProvider;
    }

    public static void setYsfUserInfoProvider(UserInfoProvider provider) {
        ysfUserInfoProvider = provider;
    }
}
