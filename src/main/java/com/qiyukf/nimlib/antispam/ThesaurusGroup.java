package com.qiyukf.nimlib.antispam;

import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The keys of one thesaurus operation. Operate 1 replaces every matched key with "***"; operate 2
 * (block) and 3 (leave to the server) report the first match and keep the text.
 */
class ThesaurusGroup {

    private static final String REPLACEMENT = "***";

    /** Match mode of a key that is a regular expression; any other mode matches the plain text. */
    private static final int MATCH_REGEX = 2;

    private final int operate;

    private final List<ThesaurusRule.KeyRule> rules;

    ThesaurusGroup(Integer operate, List<ThesaurusRule.KeyRule> rules) {
        // Unboxed here, so a null operate throws NullPointerException.
        this.operate = operate;
        this.rules = rules;
    }

    /**
     * Null when no key of this group is in the text.
     */
    LocalAntiSpamResult match(String text, String bizId) {
        if (text == null) {
            return null;
        }
        boolean hit = false;
        String result = text;
        for (ThesaurusRule.KeyRule rule : rules) {
            String key = rule.getKey();
            // Empty keys are skipped; an empty pattern would match every text.
            if (key == null || key.isEmpty()) {
                continue;
            }
            // A key in any other mode is quoted, so characters such as "." or "*" match as they
            // are; a bad regex throws PatternSyntaxException.
            Pattern pattern = Pattern.compile(rule.getMatch() == MATCH_REGEX ? key : Pattern.quote(key));
            // With operate 1, later keys see the text with earlier matches already replaced.
            Matcher matcher = pattern.matcher(result);
            if (!matcher.find()) {
                continue;
            }
            hit = true;
            if (operate != 1) {
                // With operate 2 or 3 the first match ends the search and the text stays
                // unchanged.
                break;
            }
            // Quoted so "$" or "\" are never read as group references; key "bad" turns "bad word"
            // into "*** word".
            result = matcher.replaceAll(Matcher.quoteReplacement(REPLACEMENT));
        }
        return hit ? new LocalAntiSpamResult(operate, result) : null;
    }
}
