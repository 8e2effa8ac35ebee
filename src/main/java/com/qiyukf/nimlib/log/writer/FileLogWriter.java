/*
 * Appends each formatted log line to the file at path, and on rotation trims that file to its last
 * retainSize bytes once it reaches maxFileSize. Trimming copies the tail into a sibling "_tmp"
 * file, deletes the original and renames the copy into its place, all while holding a lock on
 * CommonUtils.class. Archiving does nothing in this writer.
 */
package com.qiyukf.nimlib.log.writer;

import com.qiyukf.nimlib.util2.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * 缓存到文件
 */
public class FileLogWriter extends LogWriter{


    @Override
    void rotate(boolean write2Splitter) {
        String fullLogPathAndName = path;
        int limit = maxFileSize;
        int shrinkSize = retainSize;
        // Trimming is only attempted when write2Splitter is true; otherwise the file is left to
        // grow.
        if (write2Splitter) {
            synchronized (CommonUtils.class) {
                File logFile = new File(fullLogPathAndName);

                if (logFile.length() >= limit) {
                    // A file too large for the int range is deleted outright instead of trimmed.
                    if (logFile.length() > Integer.MAX_VALUE) {
                        logFile.delete();
                    } else {
                        // 只保留日志末尾 shrinkSize 字节
                        File target = new File(fullLogPathAndName + "_tmp");
                        FileOutputStream fileOutputStream = null;
                        FileInputStream fileInputStream = null;
                        try {
                            fileInputStream = new FileInputStream(logFile);
                            fileOutputStream = new FileOutputStream(target);
                            FileChannel fileChannelIn = fileInputStream.getChannel();
                            // The copy starts retainSize bytes before the end, e.g. a 20 MB file
                            // with an 8 MB retain size is read from offset 12 MB, keeping the
                            // newest 8 MB.
                            fileChannelIn.position(logFile.length() - shrinkSize);
                            fileOutputStream.getChannel().transferFrom(fileInputStream.getChannel(), 0, shrinkSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally  {
                            CommonUtils.closeSilently(fileInputStream);
                            CommonUtils.closeSilently(fileOutputStream);
                        }
                        // The original is replaced only when the temp file exists and the delete
                        // succeeds; if the delete fails, the log stays as it was and the temp file
                        // is left beside it.
                        if (target.exists()) {
                            if (logFile.delete()) {
                                target.renameTo(logFile);
                            }
                        }
                    }
                }
            }
            // Logged whenever write2Splitter is true, whether or not the file was actually
            // trimmed; it goes through the normal queue, so it lands after the rotation.
            info("Log", "shrink log success");
        }
    }

    @Override
    void output(String line) {
        // Each line is appended directly to the file at path on the executor thread.
        CommonUtils.appendLineToFile(line, path);
    }

    @Override
    void archive() {
    }
}
