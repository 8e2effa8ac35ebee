package com.qiyukf.nimlib.superteam;

import android.database.Cursor;

import com.qiyukf.nimlib.database.DatabaseManager;

public class SuperTeamDBHelper {

    /**
     * Null when the account is not a member of the super team.
     */
    public static TeamMemberData queryTeamMember(String teamId, String account) {
        // try-with-resources closes the cursor on every path, including the return.
        try (Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT nick FROM super_tuser WHERE tid=? AND account=?", new String[]{teamId, account})) {
            // Only the first matching row is read. A NULL nick gives a member with a null team
            // nick.
            return cursor.moveToFirst() ? new TeamMemberData(cursor.getString(0)) : null;
        }
    }
}
