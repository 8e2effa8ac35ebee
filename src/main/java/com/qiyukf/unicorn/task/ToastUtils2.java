/*
 * Shows short or long toasts from any thread by posting to the main handler. One static Toast is
 * reused, so a new message replaces the text of the current one rather than stacking. init must
 * run before the first show, since the Toast is created from the stored application context.
 */
package com.qiyukf.unicorn.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils2 {

    /**
     * Application context from init, used only when the shared Toast is first made.
     */
    private static Context appContext;
    private static Handler handler;

    /**
     * Touched only inside posted runnables, so it is read and written on the main thread alone.
     */
    private static Toast toast;

    private static Handler getHandler() {
        if (handler == null) {
            handler = ThreadManager.getMainHandler();
        }
        return handler;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * All four methods share this toast; after a long toast, a short one resets the duration
     * before showing.
     */
    public static void showToast(final int resid) {

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 判断当前不为空的话, 直接改变Toast的内容即可, 不需要重复创建
                if (null != toast) {
                    toast.setText(resid);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else { // else里面是第一次调用时执行的代码
                    // The first call fixes the context; later calls only change the text and
                    // duration.
                    toast = Toast.makeText(appContext, resid, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    public static void showToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 判断当前不为空的话, 直接改变Toast的内容即可, 不需要重复创建
                if (null != toast) {
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else { // else里面是第一次调用时执行的代码
                    toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
                }

                toast.show();
            }
        });
    }

    /**
     * Same flow as showToast, but with LENGTH_LONG applied to both a new and a reused toast.
     */
    public static void showLongToast(final int resid) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 判断当前不为空的话, 直接改变Toast的内容即可, 不需要重复创建
                if (null != toast) {
                    toast.setText(resid);
                    toast.setDuration(Toast.LENGTH_LONG);
                } else { // else里面是第一次调用时执行的代码
                    toast = Toast.makeText(appContext, resid, Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
    }

    public static void showLongToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 判断当前不为空的话, 直接改变Toast的内容即可, 不需要重复创建
                if (null != toast) {
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_LONG);
                } else { // else里面是第一次调用时执行的代码
                    toast = Toast.makeText(appContext, msg, Toast.LENGTH_LONG);
                }

                toast.show();
            }
        });
    }
}
