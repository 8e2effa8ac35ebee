/*
 * Builds SDK file paths under a root directory, using the app's external files directory, or
 * internal files when that returns null. The path methods stack: getWritePath joins a name to
 * getDirectoryPath, and getReadPath keeps that path only if the file exists. Without an SDK
 * context, every path method returns null, isReady returns false and getAvailableSize returns 0.
 */
package com.qiyukf.nimlib.util.storage;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;

import java.io.File;

/**
 * The SDK's file storage: a root under the app's files directory and one subdirectory per
 * StorageType.
 */
public class StorageManager {

    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    public String getRootDir() {
        Context context = SdkContext.getContext();
        if (context == null) {
            return null;
        }
        File external = context.getExternalFilesDir(null);
        File base = external != null ? external : context.getFilesDir();
        return new File(base, "nim").getAbsolutePath() + "/";
    }

    public boolean isReady() {
        String root = getRootDir();
        if (root == null) {
            return false;
        }
        File dir = new File(root);
        // exists is checked before mkdirs so that an existing root counts as ready, and canWrite
        // then rejects a root that cannot be written.
        return (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    public long getAvailableSize() {
        String root = getRootDir();
        return root == null ? 0 : new File(root).getUsableSpace();
    }

    /**
     * The type's directory, created if missing, ending in '/'.
     */
    public String getDirectoryPath(StorageType type) {
        String root = getRootDir();
        if (root == null) {
            return null;
        }
        File dir = new File(root + type.getStoragePath());
        // The result of mkdirs is ignored: it is false for a directory that already exists, and a
        // failed create still returns the path.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public String getWritePath(String name, StorageType type) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String dir = getDirectoryPath(type);
        return dir == null ? null : dir + name;
    }

    /**
     * Null when the file is not there.
     */
    public String getReadPath(String name, StorageType type) {
        String path = getWritePath(name, type);
        return path != null && new File(path).exists() ? path : null;
    }
}
