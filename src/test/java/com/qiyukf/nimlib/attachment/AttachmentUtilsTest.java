/*
 * Robolectric tests for AttachmentUtils: building thumbnail queries from the configured size,
 * swapping the download host for the access host when CDN is off, rejecting a crop without both
 * sides, and creating and deleting a file with its parent directories. The tests that read SDK
 * options call SdkContext.init with their own SDKOptions before calling AttachmentUtils.
 */
package com.qiyukf.nimlib.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.attachment.cache.AttachmentUtils;
import com.qiyukf.nimlib.attachment.cache.ThumbnailType;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AttachmentUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void thumbnailUrlTakesTheConfiguredSize() {
        SDKOptions options = new SDKOptions();
        options.thumbnailSize = 200;
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", options);
        // The expected value joins 200 and 200 from thumbnailSize, not the requested 640 and 480,
        // and the params follow the existing query after '&'.
        assertEquals("https://cdn.example/a.jpg?x=1&thumbnail=200200&imageView",
                AttachmentUtils.buildThumbnailUrl("https://cdn.example/a.jpg?x=1", 640, 480));
        // With no query the params start with '?'; Internal with width 0 and height 100 expects
        // thumbnail=0100.
        assertEquals("https://cdn.example/a.jpg?thumbnail=0100&imageView",
                AttachmentUtils.appendThumbnailParams("https://cdn.example/a.jpg", ThumbnailType.Internal, 0, 100));
        assertNull(AttachmentUtils.appendQuery(null, "a=1"));
    }

    @Test
    public void aDownloadHostIsSwappedForThePlainAccessHost() {
        SDKOptions options = new SDKOptions();
        options.serverConfig = new ServerAddresses();
        options.serverConfig.nosCdnEnable = false;
        options.serverConfig.nosDownload = "nos.example";
        options.serverConfig.nosAccess = "access.example";
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", options);
        // With nosCdnEnable false only the host changes, from nos.example to access.example;
        // scheme and path stay.
        assertEquals("https://access.example/bucket/a.jpg", AttachmentUtils.toCdnUrl("https://nos.example/bucket/a.jpg", null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void cropThumbnailNeedsBothSides() {
        // Crop with width 0 must throw, while the same sizes pass for Internal in the first test.
        AttachmentUtils.appendThumbnailParams("https://cdn.example/a.jpg", ThumbnailType.Crop, 0, 100);
    }

    @Test
    public void fileIsCreatedWithItsDirectories() throws Exception {
        // Directories a and b do not exist under the temp root yet, so createFile has to make
        // them.
        String path = tmp.getRoot() + "/a/b/thumb.jpg";
        File file = AttachmentUtils.createFile(path);
        assertTrue(file.exists());
        assertTrue(AttachmentUtils.fileExists(path));
        assertTrue(AttachmentUtils.deleteFile(path));
        // An empty path gives null instead of a file.
        assertNull(AttachmentUtils.createFile(""));
    }
}
