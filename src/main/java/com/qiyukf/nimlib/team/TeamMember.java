package com.qiyukf.nimlib.team;

/**
 * An account's membership in a team.
 */
public class TeamMember {

    private final String teamNick;

    /**
     * Package-private, so only this package builds these. The nick may be null.
     */
    TeamMember(String teamNick) {
        this.teamNick = teamNick;
    }

    public String getTeamNick() {
        return teamNick;
    }
}
