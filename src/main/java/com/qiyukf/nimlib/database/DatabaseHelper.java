/*
 * Creates the per-account SQLite schema on first open and offers thin execSQL and rawQuery helpers
 * over it. onCreate issues all its CREATE TABLE IF NOT EXISTS statements in one pass. onUpgrade
 * does nothing, so the schema stays as first created. Writes go through getWritableDatabase and
 * queries through getReadableDatabase; SQLiteOpenHelper opens the file on the first such call, not
 * in the constructor.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One account's SQLite database: friends, user info, user tags, collected items, pinned sessions
 * and messages, teams and team members, the message history, the recent sessions, the revoked messages and
 * the P2P read receipts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value here
     * calls onUpgrade, which leaves existing tables as they are.
     */
    private static final int VERSION = 1;

    DatabaseHelper(Context context, String name) {
        // The name is the database file name; a null cursor factory selects the default cursors.
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS turns each statement into a no-op for a table already present, so running
        // onCreate over an existing file changes nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS uinfo (account TEXT PRIMARY KEY, name TEXT, icon TEXT, sign TEXT,"
                + " gender INTEGER, email TEXT, birth TEXT, mobile TEXT, ex TEXT, updatetime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_tag (account TEXT PRIMARY KEY, mute INTEGER, black INTEGER,"
                + " createtime INTEGER, updatetime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS friend (account TEXT PRIMARY KEY, flag INTEGER, beflag INTEGER,"
                + " alias TEXT, bits INTEGER, ex TEXT, createtime INTEGER, updatetime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS collect_info (id INTEGER PRIMARY KEY, type INTEGER, data TEXT, ext TEXT,"
                + " uniqueId TEXT, createTime INTEGER, updateTime INTEGER)");
        // Composite keys here and in msg_pin, tuser, lstmsg and super_tuser allow one row per
        // pair, e.g. one pinned row per session id and session type.
        db.execSQL("CREATE TABLE IF NOT EXISTS stick_top_session (session_id TEXT, session_type INTEGER, ext TEXT,"
                + " create_time INTEGER, update_time INTEGER, PRIMARY KEY (session_id, session_type))");
        db.execSQL("CREATE TABLE IF NOT EXISTS msg_pin (uuid TEXT, session_id TEXT, account TEXT, ext TEXT,"
                + " create_time INTEGER, update_time INTEGER, PRIMARY KEY (uuid, session_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS team (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS super_team (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tuser (tid TEXT, account TEXT, nick TEXT, PRIMARY KEY (tid, account))");
        // AUTOINCREMENT keeps messageid from reusing ids of deleted rows, and the UNIQUE uuid
        // rejects a second insert of the same message.
        db.execSQL("CREATE TABLE IF NOT EXISTS msghistory (messageid INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE,"
                + " id TEXT, sessiontype INTEGER, fromid TEXT, msgtype INTEGER, status INTEGER, time INTEGER,"
                + " serverid INTEGER, content TEXT, callbackext TEXT, inblacklist INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS lstmsg (uid TEXT, sessiontype INTEGER, messageId TEXT, msgstatus INTEGER,"
                + " time INTEGER, PRIMARY KEY (uid, sessiontype))");
        db.execSQL("CREATE TABLE IF NOT EXISTS revoke_record (uuid TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS send_receipt_record (session_id TEXT PRIMARY KEY, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS message_receipt (session_id TEXT PRIMARY KEY, time INTEGER, max_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS super_tuser (tid TEXT, account TEXT, nick TEXT, PRIMARY KEY (tid, account))");
    }

    /**
     * Empty, so a database opened under a higher VERSION keeps every table unchanged, with no
     * columns added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Without arguments the SQL must carry its values inline; the overload below binds them
     * instead.
     */
    public Cursor rawQuery(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * args bind in order to the ? placeholders in sql.
     */
    public Cursor rawQuery(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }
}
