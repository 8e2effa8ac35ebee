/*
 * Starts a local report server, points the SDK's report URL at it, records errors through
 * LogReporter, and checks both the error file on disk and the posts that follow a status change.
 * The server field is assigned inside the test and stopped in tearDown, so any test added here
 * must assign it before tearDown runs. waitForPosts connects the reporter's background posts to
 * the Robolectric main looper.
 */
package com.qiyukf.nimlib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.util.storage.StorageManager;
import com.qiyukf.nimlib.util.storage.StorageType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogReporterTest {

    private LocalReportServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper every 20 ms until count posts have arrived or 250 rounds, about 5 s,
     * have passed. It does not fail on timeout; the size assertion after it reports a short count
     * instead. The final sleep and idle let work queued after the last post finish, such as
     * removing the error file that the test checks last.
     */
    private void waitForPosts(int count) throws Exception {
        for (int i = 0; i < 250 && server.getPosts().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedErrorsAreMergedAndUploadedAfterRegistering() throws Exception {
        server = new LocalReportServer();
        server.start();
        SDKOptions options = new SDKOptions();
        options.reportImLog = true;
        options.serverConfig = new ServerAddresses();
        options.serverConfig.reportUrl = server.getUrl();
        SdkContext.init(RuntimeEnvironment.getApplication(), "app-key", options);

        LogReporter reporter = LogReporter.getInstance();
        // The two identical 408 calls merge into one entry with count 2. The 200 call adds no
        // entry, so the file's array has length 1.
        reporter.recordError((short) 408, (byte) 1, (byte) 2);
        reporter.recordError((short) 408, (byte) 1, (byte) 2);
        reporter.recordError((short) 200, (byte) 1, (byte) 2);
        File errors = new File(StorageManager.getInstance().getDirectoryPath(StorageType.TYPE_LOG), "IMLogMsg.log");
        JSONArray list = new JSONArray(new String(java.nio.file.Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, list.length());
        assertEquals(2, list.getJSONObject(0).getInt("count"));

        // Status 200 triggers the posts: first a registration carrying the app key, then a
        // multipart upload of the merged errors.
        reporter.onStatusChanged((short) 200);
        waitForPosts(2);

        assertEquals(2, server.getPosts().size());
        JSONObject register = new JSONObject(new String(server.getPosts().get(0).body, StandardCharsets.UTF_8));
        assertEquals("app-key", register.getJSONObject("event").getJSONObject("deviceinfo").getString("app_key"));
        LocalReportServer.Post upload = server.getPosts().get(1);
        assertTrue(upload.contentType.startsWith("multipart/form-data"));
        String form = new String(upload.body, StandardCharsets.ISO_8859_1);
        assertTrue(form.contains("name=\"reporterHeader\""));
        assertTrue(form.contains("\"errorCode\":408"));
        assertTrue(form.contains("filename=\"logs_"));
        assertTrue(form.endsWith("------WebKitFormBoundaryyEePCbPKpBvrs9OE--"));
        // a successful upload clears the log directory
        assertFalse(errors.exists());
    }
}
