/*
 * Formats millisecond timestamps as "MM-dd HH:mm:ss.SSS" in the default locale, caching the last
 * result so that a repeated timestamp returns the cached text without formatting. The Date and
 * formatter are shared static state with no locking.
 */
package com.qiyukf.nimlib.log.writer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TimestampFormatter {

    private static final DateFormat fileDateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static final DateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    private static final Date date = new Date();

    private static long lastMillis;

    private static String lastText;

    static String format(long timestamp) {
        if (timestamp == lastMillis) {
            return lastText;
        }

        date.setTime(timestamp);
        lastMillis = timestamp;
        lastText = formatter.format(date);
        return lastText;
    }
}
