package com.qiyukf.unicorn.uiconfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * UI helpers shared by the chat screens: list checks, enabling a view tree, network state, locale
 * and time text.
 */
public class CommonUtils {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return com.qiyukf.nimlib.util2.CommonUtils.isEmptyCollection(collection);
    }

    /**
     * Enables or disables a view and every view below it.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        // The view changes before its children, so a ViewGroup is switched as well as its leaves.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // getChildCount is read on every pass, so children added or removed during the walk
            // change the count.
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static Locale getCurrentLocale(Context context) {
        // The first locale in the list is the user's preferred one; getLocales needs API 24 or
        // later.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * A time as date and minute, with the seconds when withSeconds is set.
     */
    public static String formatTime(Context context, long time, boolean withSeconds) {
        // HH is the 24-hour clock, so the text has no AM or PM marker.
        String pattern = withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        // A new format per call, since SimpleDateFormat keeps state and is not safe to share
        // across threads; time is epoch milliseconds shown in the default time zone.
        return new SimpleDateFormat(pattern, getCurrentLocale(context)).format(new Date(time));
    }
}
