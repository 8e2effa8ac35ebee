/*
 * Drives the menu's video and document rows under Robolectric. Each test writes zero-filled files
 * under the storage root, which placeFiles empties before every test. The open helper then taps a
 * row, checks which screen the menu starts, builds that screen and waits for its scan to end.
 * Scans, copies and deletes run off the main thread. Assertions about the list or the disk
 * therefore come after Storage.waitFor, which keeps idling the main looper until a condition
 * holds.
 */
package image.shartine.mobile.rai.ui.activity;

import static image.shartine.mobile.rai.base.ClickGuards.waitOut;
import static image.shartine.mobile.rai.ui.activity.Storage.idle;
import static image.shartine.mobile.rai.ui.activity.Storage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.coolman.office.PdfViewerActivity;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.constants.DocRecoverAdapter;
import image.shartine.mobile.rai.constants.VideoAdapter;
import image.shartine.mobile.rai.core.ImageInfo;
import image.shartine.mobile.rai.core.bean.DocFileInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video and document jobs from the recover menu (TestActivity): its rows open the screens,
 * whose scans find the placed files; only a VIP exports videos; the document tabs filter by type and
 * a PDF opens in the PDF viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoverMenuTest {
    /**
     * Root of the external storage for the running test; placeFiles sets it and file resolves
     * relative paths against it.
     */
    private File storage;

    @Before
    public void placeFiles() throws Exception {
        // Emptying the root first keeps files from earlier tests out of this test's scan.
        storage = Storage.reset();
    }

    /** No config has set the ad switch: the export gate stays closed for a non-payer. */
    @Test
    public void theVideoRowScansAndOnlyAVipExportsBeforeAnyConfig() throws Exception {
        File clip = file("Movies/clip.mp4", 5000);
        VideoRecoverActivity screen = open(R.id.all_video_re, VideoRecoverActivity.class);
        List<String> found = new ArrayList<>();
        // The scan result is read from the adapter that backs the shown list, collecting each
        // item's path in adapter order.
        for (ImageInfo info : ((VideoAdapter) list(screen).getAdapter()).getAllItem()) {
            found.add(info.getImgPath());
        }
        assertEquals(List.of(clip.getPath()), found);

        File restored = new File(storage, "DataRestore/clip.mp4");
        ((CheckBox) screen.findViewById(R.id.iv_select)).setChecked(true);
        screen.findViewById(R.id.tv_recover).performClick();
        // Only queued main-looper work runs here, so the copy must not have started for a user
        // without VIP.
        idle();
        assertFalse(restored.exists());
        MMKVCache.Companion.get().setLogin(true);
        MMKVCache.Companion.get().isVip(true);
        // Lets the click interval pass before the same button is tapped a second time.
        waitOut();
        screen.findViewById(R.id.tv_recover).performClick();
        // The copy runs on another thread, so the test polls until the restored file appears or 20
        // seconds pass.
        waitFor(restored::exists);
    }

    @Test
    public void theDocumentRowScansFiltersByTypeAndOpensAPdf() throws Exception {
        File pdf = file("Download/report.pdf", 3000);
        File word = file("Documents/notes.docx", 3000);
        FileDocRecoverActivity screen = open(R.id.all_doc_re, FileDocRecoverActivity.class);
        assertEquals(2, docs(screen).size());

        // The tab row's listener is the screen: Word is tab 1, PDF tab 4.
        screen.onItemClick(null, null, 1);
        waitFor(() -> docs(screen).size() == 1);
        assertEquals(word.getPath(), docs(screen).get(0).getImgPath());

        screen.onItemClick(null, null, 4);
        // The path is checked as well because the Word tab already left one item; size alone could
        // pass before the PDF filter ran.
        waitFor(() -> docs(screen).size() == 1 && docs(screen).get(0).getImgPath().equals(pdf.getPath()));
        RecyclerView list = list(screen);
        // Measuring and laying out the list creates its row views, so a view holder exists for
        // position 0.
        layout(list);
        ((DocRecoverAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0)).getFlPic().performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(pdf.getPath(), viewer.getStringExtra("url"));

        // deleting under the PDF tab leaves that tab's list, not the whole one
        screen.deleteSelectedItem(List.of(docs(screen).get(0)));
        // The list shrinks straight after the call, while the file itself is removed later and is
        // waited for.
        assertEquals(0, docs(screen).size());
        waitFor(() -> !pdf.exists());
    }

    /** Taps a row of the menu and opens the screen it starts, waiting until its scan has finished. */
    private <T extends Activity> T open(int row, Class<T> type) {
        // A fresh menu is built for every call.
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        menu.findViewById(row).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // When scan_tv is not visible after setup, tv_btn_cancel is tapped first; a GONE scan_tv
        // is then taken as the end of the scan.
        if (screen.findViewById(R.id.scan_tv).getVisibility() != View.VISIBLE) {
            screen.findViewById(R.id.tv_btn_cancel).performClick();
        }
        waitFor(() -> screen.findViewById(R.id.scan_tv).getVisibility() == View.GONE);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static List<DocFileInfo> docs(FileDocRecoverActivity screen) {
        return ((DocRecoverAdapter) list(screen).getAdapter()).getAllItem();
    }

    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Creates missing parent folders, then writes size zero bytes.
     */
    private File file(String relative, int size) throws Exception {
        File file = new File(storage, relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }
}
