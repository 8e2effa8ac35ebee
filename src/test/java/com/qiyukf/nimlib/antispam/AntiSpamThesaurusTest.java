/*
 * Tests that a thesaurus loaded from a JSON file drives check. Keys of an operate-1 entry are
 * replaced in the text, an operate-2 key leaves the text unchanged but reports operator 2, and
 * text with no match reports 0. A second test shows that loading empty content after a populated
 * thesaurus leaves nothing to match. Each load reads a fresh temporary file written by the
 * thesaurus helper.
 */
package com.qiyukf.nimlib.antispam;

import static org.junit.Assert.assertEquals;

import com.qiyukf.nimlib.sdk.msg.model.LocalAntiSpamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AntiSpamThesaurusTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the given JSON as UTF-8 into a new file under the rule's folder, which JUnit deletes
     * after the test; an empty string gives a zero-length file.
     */
    private File thesaurus(String json) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void replacesAndBlocksKeywords() throws Exception {
        // Entry "a" has two keys, and the second sets its own match of 2 and is written as a
        // pattern; the expected output below shows "sp42" caught by that key as well as the
        // literal "spam".
        AntiSpamThesaurus.load(thesaurus("{\"thesaurus\":["
                + "{\"name\":\"a\",\"operate\":1,\"match\":1,\"keys\":[{\"key\":\"spam\"},{\"key\":\"sp[0-9]+\",\"match\":2}]},"
                + "{\"name\":\"b\",\"operate\":2,\"keys\":[{\"key\":\"forbidden\"}]}]}"));

        LocalAntiSpamResult replaced = AntiSpamThesaurus.check("no spam, sp42 or spam", "biz");
        assertEquals(1, replaced.getOperator());
        // Every match becomes exactly three asterisks whatever its length: "spam" (4 chars) and
        // "sp42" (4 chars) both turn into "***".
        assertEquals("no ***, *** or ***", replaced.getContent());

        LocalAntiSpamResult blocked = AntiSpamThesaurus.check("a forbidden word", "biz");
        assertEquals(2, blocked.getOperator());
        assertEquals("a forbidden word", blocked.getContent());

        LocalAntiSpamResult clean = AntiSpamThesaurus.check("hello", "biz");
        assertEquals(0, clean.getOperator());
        assertEquals("hello", clean.getContent());
    }

    @Test
    public void emptyThesaurusPassesTextThrough() throws Exception {
        AntiSpamThesaurus.load(thesaurus("{\"thesaurus\":[{\"name\":\"a\",\"operate\":1,\"keys\":[{\"key\":\"spam\"}]}]}"));
        // The empty file replaces the earlier thesaurus rather than being skipped, which the check
        // below proves because "spam" no longer matches.
        AntiSpamThesaurus.load(thesaurus(""));
        LocalAntiSpamResult result = AntiSpamThesaurus.check("spam", "biz");
        assertEquals(0, result.getOperator());
        assertEquals("spam", result.getContent());
    }
}
