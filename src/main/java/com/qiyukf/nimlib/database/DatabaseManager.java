/*
 * Keeps one DatabaseHelper for the account SdkContext reports and replaces it when that account
 * changes; getMainDatabase is the same call as getDatabase.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;

import com.qiyukf.nimlib.SdkContext;

/**
 * Opens the current account's database on first use.
 */
public class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();

    private DatabaseHelper database;

    private String account;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * A change of account opens that account's database.
     */
    public synchronized DatabaseHelper getDatabase() {
        // synchronized stops two threads from each closing and reopening the helper on the same
        // account change.
        String current = SdkContext.getAccount();
        // A null account keeps whatever database is open, and with none open yet opens nim_.db;
        // switching from account a to b closes nim_a.db and opens nim_b.db.
        if (database == null || (current != null && !current.equals(account))) {
            if (database != null) {
                database.close();
            }
            Context context = SdkContext.getContext();
            account = current;
            database = new DatabaseHelper(context, "nim_" + (current == null ? "" : current) + ".db");
        }
        return database;
    }

    public DatabaseHelper getMainDatabase() {
        return getDatabase();
    }
}
