/*
 * Checks VideoPreviewActivity for export, share and delete. Before each test, placeVideo writes
 * one 4096-byte video under a freshly reset storage root and sets the ad switch to true. open
 * builds the screen from an intent whose ImageInfo is made from that file. The export test builds
 * the screen twice, before and after login and VIP are set, because share visibility is read right
 * after setup.
 */
package image.shartine.mobile.rai.ui.activity;

import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static image.shartine.mobile.rai.ui.activity.Storage.idle;
import static image.shartine.mobile.rai.ui.activity.Storage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.core.ImageInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The preview of one video: export into the restore folder is open to a VIP only while the ad
 * switch is on, share shows for a VIP only, and delete hands the item back for the grid to drop.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    private File storage;
    private File video;

    @Before
    public void placeVideo() throws Exception {
        storage = Storage.reset();
        video = new File(storage, "DCIM/Camera/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[4096]);
        MMKVCache.Companion.get().setLoadAdSwitch("true");
    }

    @Test
    public void exportAndShareAreForAVipOnly() {
        File restored = new File(storage, "DataRestore/clip.mp4");
        VideoPreviewActivity preview = open();
        assertEquals(View.GONE, preview.findViewById(R.id.share).getVisibility());
        preview.findViewById(R.id.tv_recover).performClick();
        // Only the main looper is drained before checking that nothing was exported.
        idle();
        assertFalse(restored.exists());

        MMKVCache.Companion.get().setLogin(true);
        MMKVCache.Companion.get().isVip(true);
        // A new screen is built after the flags change, and its share button is checked right
        // after setup.
        preview = open();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.share).getVisibility());
        preview.findViewById(R.id.tv_recover).performClick();
        // The export copy runs off the main thread, so the test polls for the file.
        waitFor(restored::exists);
        // Equal length shows the whole 4096 bytes were copied.
        assertEquals(video.length(), restored.length());
    }

    @Test
    public void deleteAfterConfirmationHandsTheVideoBack() {
        VideoPreviewActivity preview = open();
        preview.findViewById(R.id.delete).performClick();
        tapDialog(R.id.tv_btn_agree);

        assertTrue(preview.isFinishing());
        // The result code is RESULT_CANCELED, yet the result intent carries the deleted item under
        // IMAGE_INFO for the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        ImageInfo returned = shadowOf(preview).getResultIntent().getParcelableExtra(VideoPreviewActivity.IMAGE_INFO);
        assertEquals(video.getPath(), returned.getImgPath());
        assertFalse(video.exists());
    }

    private VideoPreviewActivity open() {
        // The ImageInfo takes the file's own timestamp, path and length; the last argument is
        // passed as false.
        ImageInfo info = new ImageInfo(video.lastModified(), video.getPath(), video.length(), false);
        Intent intent = new Intent().putExtra(VideoPreviewActivity.IMAGE_INFO, info);
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }
}
