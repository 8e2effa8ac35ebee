/*
 * Stores and reads user profile rows (table uinfo) and per-user mute and black flags (table
 * user_tag) in the main database, building every SQL statement as a string with values escaped by
 * CommonUtils. Profiles are fetched from the server either as one request or, through
 * fetchUserInfosInBatches and BatchUserInfoTask, as a chain of requests of up to 500 accounts
 * each. That chain fills one shared list before calling back. saveUserInfos, setBlack and setMute
 * notify observers by a "ServiceName/method" key through ObserverDispatcher.
 */
package com.qiyukf.nimlib.friend;

import android.database.Cursor;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.biz.request.user.GetUserInfoRequest;
import com.qiyukf.nimlib.biz.task.SendPolicy;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.ipc.ObserverDispatcher;
import com.qiyukf.nimlib.ipc.ObserverRegistry;
import com.qiyukf.nimlib.transaction.Transaction;
import com.qiyukf.nimlib.protocol.model.ParamSet;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.friend.FriendServiceObserve;
import com.qiyukf.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.qiyukf.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.qiyukf.nimlib.sdk.uinfo.UserServiceObserve;
import com.qiyukf.nimlib.session.UserInfoSyncState;
import com.qiyukf.nimlib.session.UserNameCache;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendDb {

    /**
     * Writes the infos with INSERT OR REPLACE ... SELECT ... UNION SELECT, every value, numbers
     * included, written as a quoted literal. UNION drops rows that are exactly identical.
     * Observers get the full input list afterwards, even when it is empty and no SQL ran.
     */
    public static void saveUserInfos(List<UserInfoImpl> infos) {
        String sql = "INSERT OR REPLACE INTO " + "uinfo" + " ("
                + "account,name,icon,sign,gender,email,birth,mobile,ex,updatetime" + ")";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            UserInfoImpl uinfo = infos.get(i);
            if (sb.length() == 0) {
                sb.append(" select '");
            } else {
                sb.append(" union select '");
            }
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getAccount())).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getName())).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getAvatar())).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getSignature())).append("','");
            sb.append(uinfo.getGender()).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getEmail())).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getBirthday())).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getMobile())).append("','");
            sb.append(CommonUtils.escapeSqlQuotes(uinfo.getExtension())).append("','");
            sb.append(uinfo.getUpdateTime());
            sb.append("'");

            // Once the pending chain passes 10,000 characters it runs on its own and the builder
            // restarts, so the next row starts with " select" again. The leftover rows are flushed
            // after the loop.
            if (sb.length() > 10000) {
                DatabaseManager.getInstance().getMainDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        if (sb.length() > 0) {
            DatabaseManager.getInstance().getMainDatabase().execSQL(sql + sb);
        }

        String registryTag = ObserverRegistry.TAG;
        ObserverDispatcher.notify(UserServiceObserve.class.getSimpleName() + "/" + "observeUserInfoUpdate",  infos);
    }

    /**
     * A null or empty list returns at once, and the transaction then gets no reply. Up to 500
     * accounts go out as one request bound to the transaction. Larger lists take the batched path,
     * where CallbackAdapter turns the final list or failure code into the transaction's reply.
     */
    public static void fetchUserInfos(List<String> accounts, Transaction callback) {

        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        if (accounts.size() <= 500) {
            GetUserInfoRequest invoker = new GetUserInfoRequest(accounts);
            invoker.setTransaction(callback);
            RequestManager.getInstance().send(invoker, SendPolicy.DEFAULT);
        } else {
            fetchUserInfosInBatches(accounts, new ArrayList<>(accounts.size()), new CallbackAdapter(callback));
        }
    }

    public static List<UserInfoImpl> getAllUserInfos() {
        String sql = String.format("SELECT %s FROM %s", "account,name,icon,sign,gender,email,birth,mobile,ex,updatetime", "uinfo");
        return queryUserInfos(sql);
    }

    /**
     * Builds an IN list of quoted, escaped accounts; for accounts a and b the clause is 'a','b'.
     * The list must not be empty: with no accounts the builder is empty and deleting its last
     * character throws.
     */
    public static ArrayList<UserInfoImpl> queryUserInfosByAccounts(List<String> accounts) {

        StringBuilder sb = new StringBuilder();
        for (String account : accounts) {
            sb.append("'").append(CommonUtils.escapeSqlQuotes(account)).append("',");
        }

        // Drops the comma after the last account.
        sb.deleteCharAt(sb.length() - 1);
        String sql = String.format("SELECT %s FROM %s where account in (%s)", "account,name,icon,sign,gender,email,birth,mobile,ex,updatetime", "uinfo", sb.toString());

        return queryUserInfos(sql);
    }

    /**
     * Returns null unless exactly one row matches, so no match and duplicate rows both give null.
     */
    public static UserInfoImpl findUserInfo(String account) {
        String sql = String.format("SELECT %s FROM %s where account='%s'", "account,name,icon,sign,gender,email,birth,mobile,ex,updatetime", "uinfo", CommonUtils.escapeSqlQuotes(account));
        List<UserInfoImpl> l = queryUserInfos(sql);
        if (l.size() == 1) { return l.get(0); } else { return null; }
    }

    public static List<UserInfoImpl> searchUserInfosByName(String name) {
        // No quotes are added around the LIKE operand here; the whole operand text comes from
        // CommonUtils.buildLikeClause.
        String sql = String.format("SELECT %s FROM %s where name like %s", "account,name,icon,sign,gender,email,birth,mobile,ex,updatetime", "uinfo", CommonUtils.buildLikeClause(name));
        return queryUserInfos(sql);
    }

    /**
     * Takes the batched path even for 500 or fewer accounts. A null list throws on size() before
     * any null check, and an empty list ends without calling the callback.
     */
    public static void fetchUserInfosWithCallback(List<String> accountList, RequestCallback<ArrayList<UserInfoImpl>> callback) {
        fetchUserInfosInBatches(accountList, new ArrayList<>(accountList.size()), callback);
    }

    /**
     * Sends at most 500 accounts and registers a BatchUserInfoTask that appends the reply to
     * infos. When more accounts remain, that task calls back here with the rest. A null or empty
     * list returns without calling the callback. The batch is a subList view of accounts, not a
     * copy.
     */
    static void fetchUserInfosInBatches(List<String> accounts, final ArrayList<UserInfoImpl> infos, final RequestCallback<ArrayList<UserInfoImpl>> callback) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        // For exactly 500 accounts hasMore is false, so a single request finishes the fetch.
        final boolean hasMore = accounts.size() > 500;
        List<String> batch = accounts.subList(0, hasMore ? 500 : accounts.size());

        GetUserInfoRequest invoker = new GetUserInfoRequest(batch);

        BatchUserInfoTask batchUserInfoTask1 = new BatchUserInfoTask(invoker, infos, hasMore, accounts, callback);

        RequestManager.getInstance().execute(batchUserInfoTask1);
    }

    /**
     * Keeps an existing row's mute flag and times. Otherwise it creates an unmuted row with both
     * times 0. The account is the first BlackListChangedNotify argument when blacklisting and the
     * second when clearing, and the notification goes out even if the flag did not change.
     */
    public static void setBlack(String account, boolean black) {
        UserTag ut = FriendDb.findUserTag(account);
        if (ut == null) {
            ut = new UserTag(account, UserTag.MUTE_NO, black ? UserTag.BLACK : UserTag.BLACK_NO, 0, 0);
        } else {
            ut.setBlack(black ? UserTag.BLACK : UserTag.BLACK_NO);
        }

        List<UserTag> utl = new ArrayList<>(1);
        utl.add(ut);
        FriendDb.saveUserTags(utl);

        BlackListChangedNotify notify = black ? new BlackListChangedNotify(account, null) : new BlackListChangedNotify(null, account);
        String registryTag = ObserverRegistry.TAG;
        ObserverDispatcher.notify(FriendServiceObserve.class.getSimpleName() + "/" + "observeBlackListChangedNotify", notify);
    }

    public static ArrayList<String> getBlacklist() {
        return queryAccounts("black=" + UserTag.BLACK);
    }

    /**
     * Null unless exactly one tag row matches.
     */
    public static UserTag findUserTag(String account) {
        String sql = String.format("SELECT %s FROM %s where account='%s'", "account,mute,black,createtime,updatetime", "user_tag", CommonUtils.escapeSqlQuotes(account));

        List<UserTag> l = queryUserTags(sql);
        if (l.size() == 1) { return l.get(0); } else { return null; }
    }

    /**
     * Uses the same chained INSERT OR REPLACE scheme and 10,000-character flush as saveUserInfos.
     * Flags are rewritten from isMute and isBlack, so any stored value other than 1 is saved as 0.
     * Sends no notification; setBlack and setMute do that themselves.
     */
    public static void saveUserTags(List<UserTag> utl) {
        String sql = "INSERT OR REPLACE INTO " + "user_tag" + " ("
                + "account,mute,black,createtime,updatetime" + ")";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < utl.size(); i++) {
            UserTag ut = utl.get(i);
            if (sb.length() == 0) {
                sb.append(" select '");
            } else {
                sb.append(" union select '");
            }
            sb.append(CommonUtils.escapeSqlQuotes(ut.getAccount())).append("','");
            sb.append(ut.isMute() ? UserTag.MUTE : UserTag.MUTE_NO).append("','");
            sb.append(ut.isBlack() ? UserTag.BLACK : UserTag.BLACK_NO).append("','");
            sb.append(ut.getCreateTime()).append("','");
            sb.append(ut.getUpdateTime());
            sb.append("'");
            if (sb.length() > 10000) {
                DatabaseManager.getInstance().getMainDatabase().execSQL(sql + sb);
                sb = new StringBuilder();
            }
        }
        if (sb.length() > 0) {
            DatabaseManager.getInstance().getMainDatabase().execSQL(sql + sb);
        }
    }

    /**
     * Same read-modify-write as setBlack: the black flag and times of an existing row are kept,
     * and a new row gets BLACK_NO and times 0. The notification is sent every time.
     */
    public static void setMute(String account, boolean mute) {
        UserTag ut = FriendDb.findUserTag(account);
        if (ut == null) {
            ut = new UserTag(account, mute ? UserTag.MUTE : UserTag.MUTE_NO, UserTag.BLACK_NO, 0, 0);
        } else {
            ut.setMute(mute ? UserTag.MUTE : UserTag.MUTE_NO);
        }

        List<UserTag> utl = new ArrayList<>(1);
        utl.add(ut);
        FriendDb.saveUserTags(utl);
        MuteListChangedNotify notify = new MuteListChangedNotify(account, mute);
        String registryTag = ObserverRegistry.TAG;
        ObserverDispatcher.notify(FriendServiceObserve.class.getSimpleName() + "/" + "observeMuteListChangedNotify", notify);
    }

    public static ArrayList<String> getMuteList() {
        return queryAccounts("mute=" + UserTag.MUTE);
    }

    /**
     * True when no tag row exists or its mute flag is not MUTE.
     */
    public static boolean isNotMuted(String account) {
        UserTag ut = findUserTag(account);
        return !(ut != null && ut.isMute());
    }

    /**
     * False for an empty account or the logged-in account. Otherwise true when no row exists or
     * updatetime is zero or below, since getUpdateTime returns 0 for a missing row.
     */
    public static boolean needsUserInfoFetch(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (account.equals(SdkContext.getAccount())) {
            return false;
        }
        long date = getUpdateTime(account);
        return date <= 0;
    }

    /**
     * Merges a partial update into the stored profile of the current account. Each key picks the
     * field its string value replaces, and unknown keys are skipped. The row is then saved, which
     * also notifies observers. Nothing happens when the current account has no stored row.
     */
    public static void applyUserInfoChanges(ParamSet values) {
        UserInfoImpl uinfo = findUserInfo(SdkContext.getAccount());
        if (uinfo == null) {
            return;
        }

        for (int i = 0; i < values.strings.size(); ++i) {
            Integer key = values.strings.keyAt(i);
            switch(key) {
                case 3:
                    uinfo.setName(values.getValueAt(i));
                    // The name cache is updated as soon as the new name is set, before the row is
                    // saved.
                    UserNameCache.Holder.INSTANCE.onNameChanged(uinfo.getAccount(), uinfo.getName());
                    break;
                case 4:
                    uinfo.setAvatar(values.getValueAt(i));
                    break;
                case 5:
                    uinfo.setSignature(values.getValueAt(i));
                    break;
                case 6:
                    // A non-numeric value throws here, ending the update before anything is saved;
                    // the same holds for key 13.
                    uinfo.setGender(Integer.valueOf(values.getValueAt(i)));
                    break;
                case 7:
                    uinfo.setEmail(values.getValueAt(i));
                    break;
                case 8:
                    uinfo.setBirthday(values.getValueAt(i));
                    break;
                case 9:
                    uinfo.setMobile(values.getValueAt(i));
                    break;
                case 10:
                    uinfo.setExtension(values.getValueAt(i));
                    break;
                case 13:
                    uinfo.setUpdateTime(Long.valueOf(values.getValueAt(i)).longValue());
                    // Copies the new update time into the shared sync state.
                    UserInfoSyncState.Holder.INSTANCE.setUpdateTime(uinfo.getUpdateTime());
                    break;

            }
        }

        ArrayList<UserInfoImpl> list = new ArrayList<>(1);
        list.add(uinfo);
        FriendDb.saveUserInfos(list);
    }

    /**
     * Returns 0 when the cursor is null or no row matches, and reads only the first row.
     */
    public static long getUpdateTime(String account) {
        String sql = String.format("SELECT updatetime from %s where account='%s'", "uinfo", CommonUtils.escapeSqlQuotes(account));
        Cursor c = DatabaseManager.getInstance().getMainDatabase().rawQuery(sql);
        long data = 0;
        if (c != null) {
            if (c.moveToNext()) {
                data = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return data;
    }

    /**
     * The condition text is inserted as given, e.g. "black=" + BLACK yields where black=1.
     */
    private static ArrayList<String> queryAccounts(String str) {
        String sql = String.format("SELECT account FROM %s where %s", "user_tag", str);
        Cursor cursor = DatabaseManager.getInstance().getMainDatabase().rawQuery(sql);
        ArrayList<String> list;
        if (cursor == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Expects the column order account, mute, black, createtime, updatetime. Column 4 is passed
     * before column 3 because the UserTag constructor takes updateTime before createTime.
     */
    private static List<UserTag> queryUserTags(String str) {
        Cursor cursor = DatabaseManager.getInstance().getMainDatabase().rawQuery(str);
        List<UserTag> list;

        if (cursor == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                list.add(new UserTag(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(4), cursor.getLong(3)));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads columns by position, so the query must select
     * account,name,icon,sign,gender,email,birth,mobile,ex,updatetime in that order. icon fills
     * avatar, sign fills signature and ex fills extension. A null cursor gives an empty list.
     */
    private static ArrayList<UserInfoImpl> queryUserInfos(String str) {
        Cursor cursor = DatabaseManager.getInstance().getMainDatabase().rawQuery(str);
        ArrayList<UserInfoImpl> list;
        if (cursor == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UserInfoImpl uinfo = new UserInfoImpl();
                int idx = 0;
                uinfo.setAccount(cursor.getString(idx++));
                uinfo.setName(cursor.getString(idx++));
                uinfo.setAvatar(cursor.getString(idx++));
                uinfo.setSignature(cursor.getString(idx++));
                uinfo.setGender(Integer.valueOf(cursor.getInt(idx++)));
                uinfo.setEmail(cursor.getString(idx++));
                uinfo.setBirthday(cursor.getString(idx++));
                uinfo.setMobile(cursor.getString(idx++));
                uinfo.setExtension(cursor.getString(idx++));
                uinfo.setUpdateTime(cursor.getLong(idx));
                list.add(uinfo);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
}
