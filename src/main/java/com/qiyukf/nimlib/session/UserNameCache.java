/*
 * Keeps one shared map of display names through Holder. onNameChanged ignores a null account and
 * drops the entry for a null name, since ConcurrentHashMap cannot hold null values.
 */
package com.qiyukf.nimlib.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Display names by account, kept up to date as profiles change.
 */
public class UserNameCache {

    private final Map<String, String> names = new ConcurrentHashMap<>();

    public void onNameChanged(String account, String name) {
        if (account == null) {
            return;
        }
        if (name == null) {
            names.remove(account);
        } else {
            names.put(account, name);
        }
    }

    public static final class Holder {
        public static final UserNameCache INSTANCE = new UserNameCache();
    }
}
