/*
 * Loads keyword rules from a JSON file into static groups and checks text against them. load reads
 * the whole file and builds a ThesaurusRule for each object in the "thesaurus" array. Those rules
 * sort their keys into shared verify, black and white lists. load then makes one ThesaurusGroup
 * per distinct entry-level operate value (1, 2 or 3), in order of first appearance. check waits
 * briefly on the latch while a load is pending, then returns the first non-null group match, or a
 * result with 0 and the original text.
 */
package com.qiyukf.nimlib.antispam;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地防攻击词库
 */
public class AntiSpamThesaurus {

    /**
     * Static and shared by all callers; check asks the groups in list order, so the earliest group
     * that matches decides the result.
     */
    private static List<ThesaurusGroup> thesauri = new ArrayList<>();
    private static CountDownLatch loadLatch;
    private static long loadStartTime;
    private static boolean loaded = false;

    public static void load(File file) {
        // A new latch is made on every load, so check always waits on the latest load.
        loadLatch = new CountDownLatch(1);
        thesauri.clear();
        loadStartTime = System.currentTimeMillis();
        String thesaurusContent = "";
        StringBuffer sb = new StringBuffer();
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            // readLine strips line terminators, so lines are joined with no separator between
            // them.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        thesaurusContent = sb.toString();
        // An empty or unreadable file returns here: thesauri stays empty, the latch is never
        // counted down and loaded keeps its old value.
        if (TextUtils.isEmpty(thesaurusContent)) {
            return;
        }
        try {
            JSONObject thesaurusDoc = new JSONObject(thesaurusContent);
            JSONArray thesaurusArray = thesaurusDoc.optJSONArray("thesaurus");
            if (thesaurusArray != null) {
                List<ThesaurusRule.KeyRule> verifyRules = new ArrayList<>();
                List<ThesaurusRule.KeyRule> blackRules = new ArrayList<>();
                List<ThesaurusRule.KeyRule> whiteRules = new ArrayList<>();
                List<Integer> operateList = new ArrayList<>();
                // The three rule lists are shared by every entry; each key lands in the list for
                // its own resolved operate, which can differ from its entry's.
                for (int i = 0; i < thesaurusArray.length(); i++) {
                    JSONObject rule = thesaurusArray.getJSONObject(i);
                    if (rule != null) {
                        ThesaurusRule thesaurusRule = new ThesaurusRule(rule, verifyRules, blackRules, whiteRules);
                        // Only entry-level operate values are recorded, each once; for example,
                        // entries with operate 2, 1, 2 give the groups [black, verify].
                        if (!operateList.contains(thesaurusRule.getOperate())) {
                            operateList.add(thesaurusRule.getOperate());
                        }
                    }
                }
                // A list becomes a group only if some entry has that operate; keys that resolve to
                // an operate no entry uses are never checked, and operates outside 1 to 3 are
                // skipped.
                for (Integer operate : operateList) {
                    if (operate == 1) {
                        thesauri.add(new ThesaurusGroup(operate, verifyRules));
                    } else if (operate == 2){
                        thesauri.add(new ThesaurusGroup(operate, blackRules));
                    } else if (operate == 3) {
                        thesauri.add(new ThesaurusGroup(operate, whiteRules));
                    }
                }
                loadLatch.countDown();
                loaded = true;
                LogFacade.uiInfo("load thesaurus cost time = " + (System.currentTimeMillis() - loadStartTime));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static LocalAntiSpamResult check(String text, String bizId) {
        if (!loaded && loadLatch != null) {
            try {
                // Waits at most 100 ms; on timeout the groups are checked as they stand, possibly
                // empty.
                loadLatch.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (ThesaurusGroup group : thesauri) {
            LocalAntiSpamResult result = group.match(text, bizId);
            if (result != null) {
                return result;
            }
        }
        return new LocalAntiSpamResult(0, text);
    }
}
