/*
 * Drives the log facade through file logging and memory-mapped logging into temporary folders,
 * then reads the files back. The tests check the line format and the level filter, that an
 * oversized log is shrunk to its tail, that archiving moves mapped logs into the main file, and
 * how the desensitizer masks download URLs. Writes reach the disk after the logging call returns,
 * so every file check polls through waitFor.
 */
package com.qiyukf.nimlib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.util.Log;

import com.qiyukf.nimlib.log.desensitize.LogDesensitizer;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;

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
public class LogWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 100 times at 20 ms, about two seconds, until the file exists and holds the text.
     * It returns the whole content so later checks run on the same snapshot, or it fails naming
     * the missing text.
     */
    private static String waitFor(File file, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists()) {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (content.contains(text)) {
                    return content;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not written: " + text);
    }

    @Test
    public void writesTaggedLinesAboveTheLevel() throws Exception {
        File dir = tmp.newFolder();
        // The level is INFO, so the debug line must not appear while the info line does. The
        // verbose call carrying a throwable is still expected in the file, with its exception
        // starting on a new line after the tag.
        LogFacade.initFileLogging("nim", dir.getPath(), "sdk.log", Log.INFO, 0, 0, false, null);
        LogFacade.debug("auth", "hidden");
        LogFacade.info("auth", "login ok");
        LogFacade.verbose("link", new IllegalStateException("socket closed"));
        String content = waitFor(new File(dir, "sdk.log"), "login ok");
        assertTrue(content.contains(": [nim]auth: login ok\r\n"));
        assertTrue(waitFor(new File(dir, "sdk.log"), "socket closed").contains(": [nim]link: \r\njava.lang.IllegalStateException: socket closed"));
        assertFalse(content.contains("hidden"));
    }

    @Test
    public void logPastItsSizeKeepsOnlyItsTail() throws Exception {
        File dir = tmp.newFolder();
        File log = new File(dir, "sdk.log");
        // Holds 300 bytes of a repeating lowercase alphabet, so any 50-byte slice shows where it
        // was cut from.
        byte[] old = new byte[300];
        for (int i = 0; i < old.length; i++) {
            old[i] = (byte) ('a' + i % 26);
        }
        Files.write(log.toPath(), old);
        // With a 200-byte limit and 50 bytes to keep, the 300-byte file is cut to its last 50
        // bytes, offsets 250 to 299. The assertion compares those bytes with the start of the file
        // once the shrink notice has been written.
        LogFacade.initFileLogging("nim", dir.getPath(), "sdk.log", Log.DEBUG, 200, 50, true, null);
        String content = waitFor(log, "shrink log success");
        assertEquals(new String(old, 250, 50, StandardCharsets.US_ASCII), content.substring(0, 50));
    }

    @Test
    public void mappedLogReachesTheFileOnArchive() throws Exception {
        File dir = tmp.newFolder();
        LogFacade.initMappedLogging("nim", dir.getPath(), "sdk.log", Log.DEBUG, 0, 0, false, null);
        LogFacade.info("msg", "mapped line");
        // Gives the mapped writer time to take the line before archiving copies it into sdk.log;
        // the mapped file sdk_mapped.log still exists afterwards.
        Thread.sleep(100);
        LogFacade.archiveLogs();
        waitFor(new File(dir, "sdk.log"), "[nim]msg: mapped line");
        assertTrue(new File(dir, "sdk_mapped.log").exists());
    }

    @Test
    public void downloadUrlIsHiddenOnlyWhenConfigured() {
        String url = "https://cdn.example/a.jpg";
        LogDesensitizationConfig config = new LogDesensitizationConfig();
        assertEquals(url, LogDesensitizer.hideDownloadUrl(url, config));
        assertEquals(url, LogDesensitizer.hideDownloadUrl(url, null));

        // Once enabled, the hidden form is the Base64 of the URL with the case of every letter
        // swapped. Swapping the case back and decoding therefore returns the original URL.
        config.hideDownloadUrl = true;
        String hidden = LogDesensitizer.hideDownloadUrl(url, config);
        StringBuilder swapped = new StringBuilder();
        for (char c : hidden.toCharArray()) {
            swapped.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        assertEquals(url, new String(Base64.decode(swapped.toString(), Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
