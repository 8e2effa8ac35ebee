/*
 * Before each test the storage folder is reset and four PNGs are written. Two of them are expected
 * to be found: small (40 px square, DCIM/Camera) and big (90 px square, Pictures/WeiXin). Two are
 * expected to be left out: one already in DataRestore and one too small. scanAll opens the screen
 * and waits for the scan to end, holder lays out the grid to reach a tile's view holder, and paths
 * reads the adapter's current order. Taps that follow each other on one screen are separated by
 * waitOut, and dialogs are answered with tapDialog.
 */
package image.shartine.mobile.rai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static image.shartine.mobile.rai.base.ClickGuards.waitOut;
import static image.shartine.mobile.rai.ui.activity.Storage.idle;
import static image.shartine.mobile.rai.ui.activity.Storage.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.constants.PhotoAdapter;
import image.shartine.mobile.rai.core.ImageInfo;
import image.shartine.mobile.rai.ui.vip.ComboActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo job from its screen: photos placed in the external storage that the scan tables name
 * are found, sorted, deleted after confirmation, and exported into the restore folder only for a
 * VIP while the ad switch keeps the gate in force; a tile's preview exports and deletes it too.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoRecoverActivityTest {
    private File storage;
    private File small;
    private File big;
    private ActivityController<PhotoRecoverActivity> controller;

    @Before
    public void placePhotos() throws Exception {
        storage = Storage.reset();
        // The larger side gives the larger file, because random pixels barely compress; the size
        // sort below relies on this.
        small = photo("DCIM/Camera/small.png", 40);
        big = photo("Pictures/WeiXin/big.png", 90);
        // Left out by the scan: an export already in the restore folder, and a file of 1 KB or less.
        photo("DataRestore/exported.png", 60);
        // A 4 × 4 image holds at most 48 bytes of pixels, so its PNG stays under the scan's 1 KB
        // floor.
        photo("DCIM/tiny.png", 4);
        MMKVCache.Companion.get().setLoadAdSwitch("true");
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void scanFindsThePlacedPhotosAndSortOrdersThem() {
        PhotoRecoverActivity activity = scanAll();
        // Only small and big are found; the file in DataRestore and the tiny one are left out.
        assertEquals(2, adapter(activity).getAllItem().size());

        // The right bar button opens a popup; the first entry tapped puts small before big, and
        // the second below gives the reverse order.
        activity.findViewById(R.id.photo_bar_right).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_xiao_to_da).performClick();
        assertEquals(List.of(small.getPath(), big.getPath()), paths(activity));
        // A second tap on the same screen within 500 ms would be dropped, so the guard is waited
        // out.
        waitOut();
        activity.findViewById(R.id.photo_bar_right).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_da_to_xiao).performClick();
        assertEquals(List.of(big.getPath(), small.getPath()), paths(activity));
    }

    @Test
    public void deleteRemovesTheSelectedPhotoAfterConfirmation() {
        PhotoRecoverActivity activity = scanAll();
        select(activity, big);
        activity.findViewById(R.id.delete).performClick();
        // Cancelling the confirmation keeps both tiles and the file on disk.
        tapDialog(R.id.tv_btn_cancel);
        assertEquals(2, paths(activity).size());
        assertTrue(big.exists());

        waitOut();
        activity.findViewById(R.id.delete).performClick();
        // After another waitOut, agreeing to the confirmation deletes the file.
        tapDialog(R.id.tv_btn_agree);

        // The grid drops the tile at once, while the file is removed off the main thread, so its
        // absence is polled with waitFor.
        assertEquals(List.of(small.getPath()), paths(activity));
        waitFor(() -> !big.exists());
        assertTrue(small.exists());
    }

    @Test
    public void exportCopiesIntoTheRestoreFolderForAVipOnlyAndOpensThePlansOtherwise() {
        File restored = new File(storage, "DataRestore/small.png");

        PhotoRecoverActivity activity = scanAll();
        select(activity, small);
        // Without login or VIP the export copies nothing and starts the plans screen
        // (ComboActivity) instead.
        activity.findViewById(R.id.tv_recover).performClick();
        idle();
        assertFalse(restored.exists());
        assertEquals(ComboActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once login and VIP are set, the same button on the same screen exports.
        MMKVCache.Companion.get().setLogin(true);
        MMKVCache.Companion.get().isVip(true);
        waitOut();
        activity.findViewById(R.id.tv_recover).performClick();
        waitFor(restored::exists);
        // Equal lengths show that the whole PNG was copied.
        assertEquals(small.length(), restored.length());
    }

    @Test
    public void exportWithNothingSelectedOnlyAsksForASelection() {
        MMKVCache.Companion.get().setLogin(true);
        MMKVCache.Companion.get().isVip(true);
        PhotoRecoverActivity activity = scanAll();
        activity.findViewById(R.id.tv_recover).performClick();
        idle();
        // With no tile selected, only a toast asking for a selection appears. DataRestore still
        // holds just the file placed in setup.
        assertEquals("请选中要导出的图片", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("exported.png"), List.of(new File(storage, "DataRestore").list()));
    }

    @Test
    public void previewOfATileExportsForAVipAndItsDeleteLeavesTheGrid() {
        MMKVCache.Companion.get().setLogin(true);
        MMKVCache.Companion.get().isVip(true);
        PhotoRecoverActivity activity = scanAll();
        // Tapping a tile's album card starts PhotoPreviewActivity for a result; it is built by
        // hand from the recorded Intent.
        holder(activity, big).getAlbum_card().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        // For a VIP the preview shows the share_photo_v1 view.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.share_photo_v1).getVisibility());

        preview.findViewById(R.id.tv_recover).performClick();
        waitFor(() -> new File(storage, "DataRestore/big.png").exists());

        preview.findViewById(R.id.delete).performClick();
        tapDialog(R.id.tv_btn_agree);
        // Confirming the delete finishes the preview. Its result is handed back to the grid by
        // hand, since Robolectric does not deliver it, and the grid then drops big.
        assertTrue(preview.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(List.of(small.getPath()), paths(activity));
        assertFalse(big.exists());
    }

    /** Opens the "all" screen and waits until its scan has finished (the stop button is gone). */
    private PhotoRecoverActivity scanAll() {
        Intent intent = new Intent().putExtra(PhotoRecoverActivity.key_type, PhotoRecoverActivity.TYPE_ALL);
        controller = Robolectric.buildActivity(PhotoRecoverActivity.class, intent).setup();
        PhotoRecoverActivity activity = controller.get();
        if (activity.findViewById(R.id.scan_tv).getVisibility() != View.VISIBLE) {
            // A scan of an earlier test has finished already: scan again for this test's files.
            activity.findViewById(R.id.tv_btn_cancel).performClick();
        }
        waitFor(() -> activity.findViewById(R.id.scan_tv).getVisibility() == View.GONE);
        return activity;
    }

    private void select(PhotoRecoverActivity activity, File file) {
        // The click must leave the box checked, otherwise the test fails at once instead of in a
        // later step.
        CheckBox check = holder(activity, file).getIvChecked();
        check.performClick();
        assertTrue(check.isChecked());
    }

    private static PhotoAdapter.MyViewHolder holder(PhotoRecoverActivity activity, File file) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // The grid is measured and laid out at 1080 × 1920 so the tile's holder exists. If the
        // file is not listed, indexOf gives -1 and the cast returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return (PhotoAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(paths(activity).indexOf(file.getPath()));
    }

    private static PhotoAdapter adapter(PhotoRecoverActivity activity) {
        return (PhotoAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static List<String> paths(PhotoRecoverActivity activity) {
        List<String> paths = new ArrayList<>();
        for (ImageInfo info : adapter(activity).getAllItem()) {
            paths.add(info.getImgPath());
        }
        return paths;
    }

    /** A PNG of random pixels (so it is larger than the scan's 1 KB floor), side pixels square. */
    private File photo(String relative, int side) throws Exception {
        File file = new File(storage, relative);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // The generator is seeded with side, so each file gets the same pixels on every run.
        // Random pixels keep the PNG near its raw size: 40 × 40 × 3 = 4800 bytes, well above 1 KB.
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }
}
