package com.qiyukf.nimlib.team;

import android.database.Cursor;

import com.qiyukf.nimlib.database.DatabaseManager;

public class TeamDBHelper {

    /**
     * Null when the account is not a member of the team.
     */
    public static TeamMember queryTeamMember(String teamId, String account) {
        // Same lookup as the super team one, on the tuser table. The cursor is closed on every
        // path.
        try (Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                "SELECT nick FROM tuser WHERE tid=? AND account=?", new String[]{teamId, account})) {
            // Only the first matching row is read. A NULL nick gives a null team nick.
            return cursor.moveToFirst() ? new TeamMember(cursor.getString(0)) : null;
        }
    }
}
