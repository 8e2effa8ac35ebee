/*
 * Chains a crash logger in front of whatever default uncaught-exception handler was set before
 * install. A crash whose stack trace mentions the SDK package is logged with the app package and
 * thread name. The previous handler then receives the exception in every case.
 */
package com.qiyukf.unicorn.task;

import android.content.Context;
import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrashReporter {

    private static final Logger logger = LoggerFactory.getLogger(CrashReporter.class);

    public static void install(final Context context) {
        final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Any failure while building or writing the log is swallowed, so it cannot stop
                // the crash from reaching the previous handler.
                try {
                    String msg = Log.getStackTraceString(ex);
                    if (msg.contains("com.qiyukf")) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("************* crash *************\n");
                        builder.append("** Thread: ").append(context.getPackageName()).append("/").append(thread.getName()).append(" **");
                        logger.error(builder.toString(), ex);
                    }
                } catch (Throwable error) {
                    // continue
                }
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }
}
