/*
 * Wraps a SQLCipher cursor in a CursorWrapper that passes calls through to it.
 */
package com.qiyukf.nimlib.database.cursor;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class CursorUtil {

    /**
     * Null stays null.
     */
    public static Cursor wrap(Cursor cursor) {
        return cursor == null ? null : new CursorWrapper(cursor);
    }
}
