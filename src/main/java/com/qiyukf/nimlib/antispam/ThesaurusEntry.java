/*
 * Plain holder for a thesaurus name, a config string and a match type; the match type stays
 * MATCH_NONE (-1) until set.
 */
package com.qiyukf.nimlib.antispam;

public class ThesaurusEntry {

    private static final int MATCH_NONE = -1;

    /**
     * 专属词库名称
     */
    private String name;

    /**
     * 功能性配置
     */
    private String config;

    /**
     * 匹配方式
     */
    private int matchType = MATCH_NONE;

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getConfig() {
        return config;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getName() {
        return name;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setName(String name) {
        this.name = name;
    }
}
