package com.qiyukf.nimlib.session;

/**
 * Where the user-info sync stands: the update time of the newest profile seen.
 */
public class UserInfoSyncState {

    /**
     * Volatile, so a time set on one thread is seen on others without a lock.
     */
    private volatile long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The instance is created only when Holder is first used.
     */
    public static final class Holder {
        public static final UserInfoSyncState INSTANCE = new UserInfoSyncState();
    }
}
