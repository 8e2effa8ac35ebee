/*
 * Parses one thesaurus entry from JSON and sends its keys into the caller's verify, black and
 * white lists. Each key takes the entry's match, operate and config unless it gives its own
 * non-zero or non-empty value. Only the entry-level operate is kept here, for the loader's
 * grouping.
 */
package com.qiyukf.nimlib.antispam;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThesaurusRule {

    private int operate;

    private int match;

    private String config;

    public int getOperate() {
        return operate;
    }

    /**
     * A missing or non-array "keys" field throws JSONException, which is caught after operate,
     * match and config are set, so the entry still counts for grouping but adds no keys.
     */
    public ThesaurusRule(JSONObject rule, List<KeyRule> verifyRules, List<KeyRule> blackRules, List<KeyRule> whiteRules) {
        try {
            rule.optString("name");
            operate = rule.optInt("operate");
            match = rule.optInt("match");
            config = rule.optString("config");
            JSONArray keyArray = rule.getJSONArray("keys");
            if (keyArray == null) {
                return;
            }
            for (int i = 0; i < keyArray.length(); i++) {
                JSONObject key = keyArray.getJSONObject(i);
                if (key != null) {
                    // Example: for an entry with operate 2, a key without "operate" reads 0, takes
                    // 2 and goes to blackRules; a key with operate 3 goes to whiteRules.
                    KeyRule keyRule = new KeyRule(key, match, operate, config);
                    switch (keyRule.getOperate()) {
                        case 1:
                            verifyRules.add(keyRule);
                            break;
                        case 2:
                            blackRules.add(keyRule);
                            break;
                        case 3:
                            whiteRules.add(keyRule);
                        default:
                            break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static class KeyRule {
        private String key;

        // 匹配方式
        private int match = 0;

        // 词库操作
        private int operate = 0;

        private String config = "";


        /**
         * A key object without "key" throws before any field is set, so operate stays 0 and
         * ThesaurusRule's switch drops it.
         */
        public KeyRule(JSONObject rule, int defaultMatch, int defaultOperate, String defaultConfig) {
            try {
                key = rule.getString("key");
                match = rule.optInt("match");
                operate = rule.optInt("operate");
                config = rule.optString("config");
                // Zero and empty mean unset, so a key cannot choose 0 for match or operate over
                // its entry's value.
                match = match != 0 ? match : defaultMatch;
                operate = operate != 0 ? operate : defaultOperate;
                config = !TextUtils.isEmpty(config) ? config : defaultConfig;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getKey() {
            return key;
        }

        public int getMatch() {
            return match;
        }

        public int getOperate() {
            return operate;
        }
    }

}
