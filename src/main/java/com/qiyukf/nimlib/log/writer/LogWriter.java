/*
 * Base class for log writers: every level method funnels into one private log step that queues
 * work on a single-thread executor, so formatting, filtering and output run in submission order
 * off the caller's thread. init must come first: it sets path, level, filter and size limits and
 * queues a rotation. Until path is set, log and archive calls are dropped. Subclasses supply
 * output, rotate and archive, and getInstance returns a shared writer whose three steps do
 * nothing.
 */
package com.qiyukf.nimlib.log.writer;

import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.nimlib.log.LogWs;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class LogWriter {

    private static LogWriter instance;

    /**
     * One worker thread means rotation, line output and archiving never overlap and run in the
     * order they were queued.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Byte threshold at which rotate trims the file; init replaces a non-positive value with 16
     * MB.
     */
    int maxFileSize;

    /**
     * Number of trailing bytes kept after a trim; init replaces a non-positive value with 8 MB.
     */
    int retainSize;

    /**
     * Lowest Android priority written to output; Logcat gets every queued line regardless of it.
     */
    private int level = Log.DEBUG;

    /**
     * Consulted on the executor thread for each line; returning false suppresses output but not
     * Logcat.
     */
    public interface LogFilter {
        boolean accept();
    }

    String path;

    private LogFilter filter;

    /**
     * Archiving is queued behind any pending log lines, so it sees everything logged before this
     * call.
     */
    public void archiveAsync() {
        if(TextUtils.isEmpty(path)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                archive();
            }
        });
    }

    abstract void archive();

    public void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public void info(String tag, String msg, Throwable throwable) {
        log(Log.INFO, tag, msg, throwable);
    }

    public void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public void error(String tag, String msg, Throwable throwable) {
        log(Log.ERROR, tag, msg, throwable);
    }

    public void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public void verbose(String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg, throwable);
    }

    public void debug(String tag, String msg, Throwable throwable) {
        log(Log.DEBUG, tag, msg, throwable);
    }

    /**
     * Lazily created writer whose rotate, output and archive are empty; its path stays unset, so
     * its log calls return early.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            instance = new LogWriter() {
                @Override
                void rotate(boolean write2Splitter) {
                }

                @Override
                void output(String line) {
                }

                @Override
                void archive() {
                }

            };
        }
        return instance;
    }

    /**
     * e.g. passing 0 for both sizes leaves maxFileSize at 16777216 and retainSize at 8388608
     * bytes.
     */
    public void init(String logDir, String baseFileName, int level, int maxFileSize, int retainFileSize,
                     boolean write2Splitter, LogFilter filter) {
        path = CommonUtils.buildFilePath(logDir, baseFileName);
        this.level = level;
        this.filter = filter;
        this.maxFileSize = maxFileSize;
        this.retainSize = retainFileSize;
        if (maxFileSize <= 0) {
            this.maxFileSize = 16 * 1024 * 1024; // 16M
        }
        if (retainFileSize <= 0) {
            this.retainSize = 8 * 1024 * 1024; // 8M
        }

        // Rotation is queued here, ahead of any lines logged after init, so trimming finishes
        // before new output is written.
        executor.execute(() -> rotateAsync(write2Splitter));
    }

    private void rotateAsync(boolean write2Splitter) {
        rotate(write2Splitter);
    }

    /**
     * Timestamp and thread id are taken on the caller's thread because the task runs later on the
     * executor thread. An empty path, or an empty message with no throwable, drops the call
     * entirely.
     */
    private void log(final int type, final String tag, final String msg, final Throwable t) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(msg) && t == null) {
            return;
        }
        final long timestamp = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 格式化
                String time = TimestampFormatter.format(timestamp);

                // Logcat printing happens before the level and filter checks; getStackTraceString
                // returns an empty string for a null throwable.
                Log.println(type, tag, threadId + "/" + msg + "\n" + Log.getStackTraceString(t));

                // Android priorities rise from VERBOSE (2) to ERROR (6), so with level INFO (4) a
                // DEBUG (3) line is skipped here.
                if (level > type) {
                    return;
                }
                if (filter != null && !filter.accept()) {
                    return;
                }

                // Builds "time: tag: msg" ending in CRLF, followed by the stack trace and another
                // CRLF when a throwable is present.
                final StringBuilder line = new StringBuilder();
                line.append(time);
                line.append(": ");
                line.append(tag);
                line.append(": ");
                line.append(msg);
                line.append("\r\n");

                if (t != null) {
                    line.append(Log.getStackTraceString(t));
                    line.append("\r\n");
                }
                String logMsg = line.toString();
                // The same text goes to LogWs before the subclass writes it.
                LogWs.sendLog(logMsg);
                output(logMsg);
            }
        };
        // A rejected task is printed rather than thrown, so logging never raises an exception to
        // the caller.
        try {
            executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract void output(String line);

    abstract void rotate(boolean write2Splitter);

}
