/*
 * Static logging entry point: each call adds the tag prefix and forwards to the writer set by the
 * most recent initFileLogging or initMappedLogging, falling back to the shared writer from
 * LogWriter.getInstance until one of them runs. Either init call replaces the writer and the
 * prefix for all callers, and archiveLogs reaches only a writer installed that way.
 */
package com.qiyukf.nimlib.log.writer.facade;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.writer.FileLogWriter;
import com.qiyukf.nimlib.log.writer.LogWriter;
import com.qiyukf.nimlib.log.writer.MappedLogWriter;

public abstract class LogFacade {

    private static LogWriter writer;

    private static String tagPrefix;

    /**
     * e.g. prefix "app" and tag "net" give "[app]net"; an empty or null prefix leaves the tag as
     * is.
     */
    protected static String withTag(String tag) {
        if (!TextUtils.isEmpty(tagPrefix)) {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            builder.append(tagPrefix);
            builder.append(']');
            builder.append(tag);
            return builder.toString();
        }
        return tag;
    }

    /**
     * Reads the static field once so the null check and the return use the same reference.
     */
    protected static LogWriter currentWriter() {
        LogWriter target = writer;
        if (target == null) {
            target = LogWriter.getInstance();
        }
        return target;
    }

    /*****************************************************************************************************************
     * api
     ****************************************************************************************************************/

    public static void archiveLogs() {
        // Does nothing before an init call, unlike the logging methods, which fall back to the
        // shared writer.
        LogWriter logger = writer;
        if (logger != null) {
            logger.archiveAsync();
        }
    }

    public static void info(String tag, String msg) {
        currentWriter().info(withTag(tag), msg);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        currentWriter().verbose(withTag(tag), msg, t);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        currentWriter().info(withTag(tag), msg, throwable);
    }

    public static void debug(String tag, String msg) {
        currentWriter().debug(withTag(tag), msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        currentWriter().debug(withTag(tag), msg, throwable);
    }

    public static void error(String tag, String msg) {
        currentWriter().error(withTag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        currentWriter().error(withTag(tag), msg, throwable);
    }

    public static void warn(String tag, String msg) {
        currentWriter().warn(withTag(tag), msg);
    }

    public static void verbose(String tag, String msg) {
        currentWriter().verbose(withTag(tag), msg);
    }

    public static void initFileLogging(String tag, String logDir, String baseFileName, int level, int maxFileSize,
                                       int retainFileSize, boolean write2splitter, LogWriter.LogFilter filter) {
        // The writer is published before init sets its path, so lines logged in between reach a
        // writer with an empty path and are dropped.
        writer = new FileLogWriter();
        tagPrefix = tag;
        writer.init(logDir, baseFileName, level, maxFileSize, retainFileSize, write2splitter, filter);
    }

    public static void initMappedLogging(String tag, String logDir, String baseFileName, int level, int maxFileSize, int retainFileSize,
                                       boolean write2splitter, LogWriter.LogFilter filter) {
        writer = new MappedLogWriter();
        tagPrefix = tag;
        writer.init(logDir, baseFileName, level, maxFileSize, retainFileSize, write2splitter, filter);
    }

    /**
     * The fixed tags "ui", "core" and "test" still receive the prefix.
     */
    public static void uiInfo(String message) {
        currentWriter().info(withTag("ui"), message);
    }

    public static void coreInfo(String message) {
        currentWriter().info(withTag("core"), message);
    }

    /**
     * The empty message is accepted because a throwable is present; output then carries only the
     * tag and the stack trace.
     */
    public static void verbose(String tag, Throwable t) {
        currentWriter().verbose(withTag(tag), "", t);
    }

    public static void testDebug(String message) {
        currentWriter().debug(withTag("test"), message);
    }
}
