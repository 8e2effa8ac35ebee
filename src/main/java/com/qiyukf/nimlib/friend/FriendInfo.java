/*
 * A serializable holder for one friend's fields. create builds one with only the account set, and
 * the setters fill in the rest. The account is the only field with a getter.
 */
package com.qiyukf.nimlib.friend;

import java.io.Serializable;

/**
 * One friend relation of the current account, as stored in the friend table.
 */
public class FriendInfo implements Serializable {

    /**
     * The key FriendCache stores this entry under; while it is null, save skips the entry.
     */
    private String account;

    private int flag;

    private int type;

    private byte beflag;

    private String nick;

    private String alias;

    private String avatar;

    private long birthday;

    private long createTime;

    private long updateTime;

    /**
     * The other fields keep Java defaults until set: 0 for flag, type, beflag, birthday and the
     * times, null for nick, alias and avatar.
     */
    public static FriendInfo create(String account) {
        FriendInfo info = new FriendInfo();
        info.account = account;
        return info;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBeflag(byte beflag) {
        this.beflag = beflag;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
