package com.qiyukf.nimlib.superteam;

/**
 * An account's membership in a super team.
 */
public class TeamMemberData {

    private final String teamNick;

    /**
     * Package-private, so only this package builds these. The nick may be null.
     */
    TeamMemberData(String teamNick) {
        this.teamNick = teamNick;
    }

    public String getTeamNick() {
        return teamNick;
    }
}
