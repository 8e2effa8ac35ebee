/*
 * A static map from account to FriendInfo, shared by all callers; save adds or replaces entries,
 * and get reads them, returning null for a null account.
 */
package com.qiyukf.nimlib.friend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory friend list of the current account, keyed by account.
 */
public class FriendCache {

    private static final Map<String, FriendInfo> friends = new ConcurrentHashMap<>();

    public static FriendInfo get(String account) {
        return account == null ? null : friends.get(account);
    }

    public static void save(List<FriendInfo> infos) {
        // Entries with a null info or account are skipped, since ConcurrentHashMap accepts no null
        // keys; a later entry for the same account overwrites the earlier one.
        for (FriendInfo info : infos) {
            if (info != null && info.getAccount() != null) {
                friends.put(info.getAccount(), info);
            }
        }
    }
}
