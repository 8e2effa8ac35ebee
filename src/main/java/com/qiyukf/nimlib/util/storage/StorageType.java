package com.qiyukf.nimlib.util.storage;

/**
 * Kinds of files the SDK keeps, each in its own directory under the storage root.
 */
public enum StorageType {

    /**
     * Paths end in '/' to follow the root's '/'. Sizes are in bytes: 4 * 1024 * 1024 = 4 MiB.
     */
    TYPE_LOG("log/", 4 * 1024 * 1024),
    TYPE_FILE("file/", 10 * 1024 * 1024),
    TYPE_THUMB_IMAGE("thumb/", 4 * 1024 * 1024),
    TYPE_TEMP("temp/", 10 * 1024 * 1024);

    private final String storagePath;

    /**
     * Free space in bytes wanted for files of this type.
     */
    private final long requiredSpace;

    StorageType(String storagePath, long requiredSpace) {
        this.storagePath = storagePath;
        this.requiredSpace = requiredSpace;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public long getRequiredSpace() {
        return requiredSpace;
    }
}
