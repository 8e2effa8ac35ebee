/*
 * Holds one user_tag row: an account with integer mute and black flags plus create and update
 * times. A flag counts as set only when it equals 1 (MUTE or BLACK).
 */
package com.qiyukf.nimlib.friend;

public class UserTag {
    public static final int MUTE = 1;
    public static final int MUTE_NO = 0;
    public static final int BLACK = 1;
    public static final int BLACK_NO = 0;

    private String account;
    private int mute;
    private int black;
    private long createTime;
    private long updateTime;

    public UserTag() {
    }

    /**
     * updateTime comes before createTime in the parameters, and queryUserTags passes its columns
     * in that order.
     */
    public UserTag(String account, int mute, int black, long updateTime, long createTime) {
        this.account = account;
        this.mute = mute;
        this.black = black;
        this.updateTime = updateTime;
        this.createTime = createTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Any value other than MUTE, 0 or otherwise, reads as not muted; isBlack works the same way
     * with BLACK.
     */
    public boolean isMute() {
        return mute == MUTE;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public boolean isBlack() {
        return black == BLACK;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
