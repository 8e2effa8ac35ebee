/*
 * Thin wrappers over StorageManager for storage paths and free space. hasEnoughSpace reports false
 * until the manager is ready, then compares available size with the type's required space. getPath
 * and getDirPath both resolve a write path and create its parent directories, returning null when
 * no path is given, and getDirPath ignores its context. getFilePath returns a read path without
 * touching the file system.
 */
package com.qiyukf.nimlib.util.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CachePathUtil {

    public static boolean hasEnoughSpace(StorageType option) {
        if (!StorageManager.getInstance().isReady()) {
            return false;
        }
        return StorageManager.getInstance().getAvailableSize() >= option.getRequiredSpace();
    }

    public static String getPath(String sessionId, StorageType option) {

        return getPathAndMkdirs(sessionId, option);
    }

    private static String getPathAndMkdirs(String sessionId, StorageType option) {
        String path = StorageManager.getInstance().getWritePath(sessionId, option);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File f = new File(path);
        File pf = f.getParentFile();
        if (pf != null && !pf.exists()) {
            pf.mkdirs();
        }
        return path;
    }

    public static String getFilePath(String dir, StorageType option) {
        return StorageManager.getInstance().getReadPath(dir, option);
    }

    public static String getDirPath(Context context, String sessionId, StorageType option) {
        return getPathAndMkdirs(sessionId, option);
    }

    public static String getRootDir() {
        return StorageManager.getInstance().getRootDir();
    }
}
