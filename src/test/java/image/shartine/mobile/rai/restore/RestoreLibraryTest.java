/*
 * Builds a fixture folder in external storage with files of known modification times, then opens
 * each restore screen through Robolectric and drives it by clicks: listing, selecting, sharing,
 * opening viewers and deleting. Lists come out newest first, so the rising times written in setUp
 * fix each row's position. Deletes go through a confirmation dialog. Screens opened for a result
 * hand their result back to the list activity through receiveResult, after which the list count is
 * checked.
 */
package image.shartine.mobile.rai.restore;

import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.github.barteksc.pdfviewer.PDFView;
import com.obmeren.coolman.office.PdfViewerActivity;
import com.obmeren.coolman.office.ScreenShotViewerActivity;

import image.shartine.mobile.office.OfficeViewerActivity;
import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.ui.activity.restore.AudioRestoreActivity;
import image.shartine.mobile.rai.ui.activity.restore.FileDocRestoreActivity;
import image.shartine.mobile.rai.ui.activity.restore.PhotoDisplayActivity;
import image.shartine.mobile.rai.ui.activity.restore.PhotoRestoreActivity;
import image.shartine.mobile.rai.ui.activity.restore.VideoDisplayActivity;
import image.shartine.mobile.rai.ui.activity.restore.VideoRestoreActivity;
import image.shartine.mobile.rai.ui.fragment.RestoreFragment;
import image.shartine.mobile.rai.utils.PathUtils;
import image.shartine.mobile.rai.widget.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * The restored library over a restore folder holding photos, a video, an audio file, a PDF, a text
 * file and an apk, through the program's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreLibraryTest {

    /**
     * Both fields are set again before each test. folder is the directory every screen in these
     * tests lists, and each test writes its files there.
     */
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold the previous test's
        // storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder = new File(Utils.getPathSave(app, app.getString(R.string.restore_folder_path_photo)));
        // Confirms that getPathSave resolves the path under the external storage root, so the
        // files written here are the ones the screens find.
        assertEquals(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.restore_folder_path_photo)), folder);
        folder.mkdirs();
        // Each file gets a later time than the one before, starting from this base, which fixes
        // the newest-first order. c.jpg is the newest photo, and among the documents tool.apk,
        // note.txt and doc.pdf run from newest to oldest.
        long time = 1_700_000_000_000L;
        for (String name : new String[]{"a.jpg", "b.png", "c.jpg"}) {
            // 4x4 bitmaps are compressed as PNG or JPEG according to the suffix, so the photo
            // files hold real image data.
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            File image = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            image.setLastModified(time += 1000);
        }
        write("clip.mp4", "video", time += 1000);
        write("song.mp3", "audio", time += 1000);
        write("doc.pdf", "%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF", time += 1000);
        write("note.txt", "restored note", time += 1000);
        write("tool.apk", "not really an apk", time += 1000);
        // SHOUT.JPG gets the latest time of all, yet it is not among the three photos the list
        // shows.
        write("SHOUT.JPG", "upper-case suffix", time + 1000);
    }

    /**
     * Writes the text as ISO-8859-1 bytes, one byte per character, and stamps the modification
     * time that the row order follows.
     */
    private void write(String name, String text, long time) throws IOException {
        File f = new File(folder, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        f.setLastModified(time);
    }

    /**
     * setup takes the activity through create, start and resume. Idling the main looper afterwards
     * runs whatever work the activity posted before the test reads the screen.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out. The 480 by 2000
     * pixel box is tall enough for every row in these tests, so findViewHolderForAdapterPosition
     * finds the row instead of returning null.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Asserts that a dialog is showing, taps its agree button through tapDialog, and idles the
     * looper so the confirmed action finishes before the test checks the files.
     */
    private static void confirmLatestDialog() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapDialog(R.id.tv_btn_agree);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosListSelectShareAndDeleteFromTheDisplayScreen() throws InterruptedException {
        // The restore fragment is hosted in a bare FragmentActivity and committed with commitNow,
        // so its views exist for the click on the saved-photos entry.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RestoreFragment.Companion.newInstance()).commitNow();
        host.findViewById(R.id.rl_photo_saved).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoRestoreActivity.class.getName(), next.getComponent().getClassName());

        PhotoRestoreActivity photos = start(PhotoRestoreActivity.class, next);
        RecyclerView list = photos.findViewById(R.id.lv_image_recovered);
        assertEquals(3, list.getAdapter().getItemCount());

        // The select button turns on selection with every photo picked. The count text therefore
        // reports three items and the bottom bar with share and delete appears.
        photos.findViewById(R.id.tv_select).performClick();
        assertEquals("已选择(3项)", ((TextView) photos.findViewById(R.id.tv_select_num)).getText().toString());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_bottom_root).getVisibility());
        photos.findViewById(R.id.share).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second choice in the share chooser sends all three selected photos in one
        // ACTION_SEND_MULTIPLE to a fixed component.
        shadowOf(chooser.getListView()).performItemClick(1);
        Intent qq = shadowOf(photos).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, qq.getAction());
        assertEquals(3, ((ArrayList<?>) qq.getSerializableExtra(Intent.EXTRA_STREAM)).size());
        photos.findViewById(R.id.share).performClick();
        // The first choice starts its activity only after the click returns, so the loop polls up
        // to 100 times at 50 ms for it.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent wechat = null;
        for (int i = 0; i < 100 && wechat == null; i++) {
            Thread.sleep(50);
            wechat = shadowOf(photos).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(3, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // A second click leaves selection mode, so the row click opens the photo instead of
        // toggling it. Row 0 is c.jpg, the newest photo.
        photos.findViewById(R.id.tv_select).performClick();
        row(photos, R.id.lv_image_recovered, 0).performClick();
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoDisplayActivity.class.getName(), open.getComponent().getClassName());
        String newest = new File(folder, "c.jpg").getPath();
        assertEquals(newest, open.getStringExtra("key_path"));

        PhotoDisplayActivity display = start(PhotoDisplayActivity.class, open);
        display.findViewById(R.id.delete).performClick();
        confirmLatestDialog();
        assertFalse(new File(newest).exists());
        assertTrue(display.isFinishing());
        // The display screen's result is handed back to the list by hand, and the list drops the
        // deleted photo, leaving two.
        Intent result = shadowOf(display).getResultIntent();
        shadowOf(photos).receiveResult(open, shadowOf(display).getResultCode(), result);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void documentsShareNothingHarmlesslyOpenInTheirViewersAndDelete() {
        FileDocRestoreActivity docs = start(FileDocRestoreActivity.class, new Intent(app, FileDocRestoreActivity.class));
        RecyclerView list = docs.findViewById(R.id.lv_doc_recovered);
        // The three documents are doc.pdf, note.txt and tool.apk; the audio and video files in the
        // same folder are not listed here.
        assertEquals(3, list.getAdapter().getItemCount());

        // Sharing with nothing selected only shows a toast and starts no activity.
        docs.findViewById(R.id.share).performClick();
        assertEquals("请选中要分享的文档", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(docs).getNextStartedActivity());

        // newest first: tool.apk, note.txt, doc.pdf
        row(docs, R.id.lv_doc_recovered, 2).performClick();
        // A PDF opens in PdfViewerActivity with its path as url and type 1. A text file opens in
        // OfficeViewerActivity, which shows its content. An apk goes out as ACTION_VIEW with the
        // package-archive type.
        Intent pdf = shadowOf(docs).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(new File(folder, "doc.pdf").getPath(), pdf.getStringExtra("url"));
        assertEquals(1, pdf.getIntExtra("type", 0));
        row(docs, R.id.lv_doc_recovered, 1).performClick();
        Intent txt = shadowOf(docs).getNextStartedActivity();
        assertEquals(OfficeViewerActivity.class.getName(), txt.getComponent().getClassName());
        OfficeViewerActivity office = start(OfficeViewerActivity.class, txt);
        assertEquals("restored note", ((TextView) office.findViewById(R.id.tv_office_content)).getText().toString());
        row(docs, R.id.lv_doc_recovered, 0).performClick();
        Intent apk = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("application/vnd.android.package-archive", apk.getType());

        // Selecting all and deleting removes the three documents only. song.mp3 in the same folder
        // stays, and the empty view appears.
        docs.findViewById(R.id.tv_select).performClick();
        docs.findViewById(R.id.delete).performClick();
        confirmLatestDialog();
        assertFalse(new File(folder, "doc.pdf").exists());
        assertFalse(new File(folder, "note.txt").exists());
        assertFalse(new File(folder, "tool.apk").exists());
        assertTrue(new File(folder, "song.mp3").exists());
        assertEquals(View.VISIBLE, docs.findViewById(R.id.ll_empty_doc).getVisibility());
    }

    @Test
    public void pdfViewerGoesToPageKeepsTheFavouriteAndOpensTheScreenshot() {
        String path = new File(folder, "doc.pdf").getPath();
        Intent intent = new Intent(app, PdfViewerActivity.class).putExtra("url", path).putExtra("type", 1);
        PdfViewerActivity pdf = start(PdfViewerActivity.class, intent);
        // Opened with type 1, the viewer hides its own share button.
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_share).getVisibility());

        pdf.findViewById(R.id.fab_gotopage).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.btnOke).performClick();
        assertTrue("an empty page number keeps the dialog", page.isShowing());
        ((TextView) page.findViewById(R.id.edtPageNumber)).setText("2");
        page.findViewById(R.id.btnOke).performClick();
        assertFalse(page.isShowing());
        assertNotNull(pdf.findViewById(R.id.pdfView));

        // The favourite is set in one viewer and then toggled twice in a second viewer on the same
        // file; isFileFavorite still reports it afterwards.
        pdf.findViewById(R.id.fab_favourite).performClick();
        PdfViewerActivity again = start(PdfViewerActivity.class, intent);
        again.findViewById(R.id.fab_favourite).performClick();
        again.findViewById(R.id.fab_favourite).performClick();
        assertTrue(com.obmeren.coolman.util.Utils.INSTANCE.isFileFavorite(path, app));

        // The layout is measured and laid out at 320 by 480 so the screenshot has a size. The
        // screenshot screen is then given the path of a non-empty file.
        View layout = pdf.findViewById(R.id.layoutPdf);
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 320, 480);
        pdf.findViewById(R.id.fab_snapscreen).performClick();
        Intent shot = shadowOf(pdf).getNextStartedActivity();
        assertTrue(new File(shot.getStringExtra("path")).length() > 0);

        // Sharing goes through a chooser wrapping a send intent, whose stream is a content URI
        // under the app's FileProvider authority.
        pdf.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image.shartine.mobile.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Leaving the viewer sets RESULT_OK.
        pdf.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
    }

    @Test
    public void audioAuditionsAndTheRowMenuDeletesItsOwnFile() throws IOException {
        // older.wav is older than song.mp3, so it is row 1 and song.mp3 is row 0.
        write("older.wav", "audio", 1_600_000_000_000L);
        String song = new File(folder, "song.mp3").getPath();
        // Registers a 3000 ms duration with no preparation delay for song.mp3, so
        // ShadowMediaPlayer can open it when the audition plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioRestoreActivity audio = start(AudioRestoreActivity.class, new Intent(app, AudioRestoreActivity.class));
        assertEquals(2, ((RecyclerView) audio.findViewById(R.id.lv_audio_recovered)).getAdapter().getItemCount());

        audio.findViewById(R.id.share).performClick();
        // The toast uses a custom view, so its text is read from the tv_content view.
        assertEquals("请选中要分享的音频", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());

        row(audio, R.id.lv_audio_recovered, 0).performClick();
        Dialog audition = ShadowDialog.getLatestDialog();
        assertTrue(audition.isShowing());
        assertEquals("song.mp3", ((TextView) audition.findViewById(R.id.tv_audio_name)).getText().toString());
        audition.dismiss();

        // The row menu's delete, once confirmed, removes only that row's file, and the list
        // shrinks to one.
        row(audio, R.id.lv_audio_recovered, 1).findViewById(R.id.img_option_file).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        confirmLatestDialog();
        assertFalse(new File(folder, "older.wav").exists());
        assertTrue(new File(song).exists());
        assertEquals(1, ((RecyclerView) audio.findViewById(R.id.lv_audio_recovered)).getAdapter().getItemCount());
    }

    @Test
    public void aRowMenuDeleteKeepsTheOtherRowsSelected() throws IOException {
        // Three audio files, newest first: song.mp3 at row 0, older.wav at 1 and oldest.wav at 2.
        write("older.wav", "audio", 1_600_000_000_000L);
        write("oldest.wav", "audio", 1_500_000_000_000L);
        AudioRestoreActivity audio = start(AudioRestoreActivity.class, new Intent(app, AudioRestoreActivity.class));
        // Turning on selection picks every row; tapping row 2's checkbox then unpicks oldest.wav.
        audio.findViewById(R.id.tv_select_audio).performClick();
        row(audio, R.id.lv_audio_recovered, 2).findViewById(R.id.iv_select).performClick();

        // song.mp3 goes through its row menu; older.wav stays selected and goes with the selection
        row(audio, R.id.lv_audio_recovered, 0).findViewById(R.id.img_option_file).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        confirmLatestDialog();
        // laying the list out again rebinds the rows that moved up
        row(audio, R.id.lv_audio_recovered, 0);
        // The bulk delete removes what is still selected, older.wav, and leaves oldest.wav.
        audio.findViewById(R.id.delete).performClick();
        confirmLatestDialog();
        assertFalse(new File(folder, "song.mp3").exists());
        assertFalse(new File(folder, "older.wav").exists());
        assertTrue(new File(folder, "oldest.wav").exists());
    }

    @Test
    public void aWechatVoiceGoesThroughTheConverterAndKeepsItsOwnFile() throws Exception {
        // the converter is reached only with storage mounted; PathUtils keeps the first storage it saw
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The PathUtils singleton is cleared before and after the test, so its export folder is
        // worked out against the storage state set here rather than one cached by another test.
        Field pathUtils = PathUtils.class.getDeclaredField("instance");
        pathUtils.setAccessible(true);
        pathUtils.set(null, null);
        try {
            // The voice file has the newest time, so it is row 0.
            write("voice.amr", "#!AMR\n", 1_800_000_000_000L);
            String voice = new File(folder, "voice.amr").getPath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
            AudioRestoreActivity audio = start(AudioRestoreActivity.class, new Intent(app, AudioRestoreActivity.class));

            // the stand-in libl7zip answers 0: the audition plays the original file, no mp3 is made
            row(audio, R.id.lv_audio_recovered, 0).performClick();
            Dialog audition = ShadowDialog.getLatestDialog();
            assertTrue(audition.isShowing());
            assertEquals("voice.amr", ((TextView) audition.findViewById(R.id.tv_audio_name)).getText().toString());
            audition.dismiss();
            // The export folder is still empty after the audition.
            File export = new File(PathUtils.Companion.getExportDir(app));
            assertEquals(0, export.list().length);

            row(audio, R.id.lv_audio_recovered, 0).findViewById(R.id.img_option_file).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // Sharing from the row menu sends a URI for the voice file itself, and still nothing
            // is written to the export folder.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
            Intent send = shadowOf(audio).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/voice.amr"));
            assertEquals(0, export.list().length);
        } finally {
            pathUtils.set(null, null);
        }
    }

    @Test
    public void videosShareOneAtATimeAndTheDisplayDeleteLeavesTheList() throws IOException {
        // Two videos: clip.mp4 is the newest at row 0 and older.3gp is at row 1.
        write("older.3gp", "video", 1_600_000_000_000L);
        VideoRestoreActivity videos = start(VideoRestoreActivity.class, new Intent(app, VideoRestoreActivity.class));
        RecyclerView list = videos.findViewById(R.id.lv_video_recovered);
        assertEquals(2, list.getAdapter().getItemCount());

        videos.findViewById(R.id.tv_select).performClick();
        // With both videos selected, share shows a custom-view toast refusing to share several
        // videos at once, and it starts nothing.
        videos.findViewById(R.id.share).performClick();
        assertEquals("多个视频微信无法分享，请进行单个视频分享", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(videos).getNextStartedActivity());

        // Leaving selection mode lets the row click open clip.mp4 in the display screen, which
        // gets the path under VideoDisplayActivity.path_str.
        videos.findViewById(R.id.tv_select).performClick();
        row(videos, R.id.lv_video_recovered, 0).performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        String clip = new File(folder, "clip.mp4").getPath();
        assertEquals(clip, open.getStringExtra(VideoDisplayActivity.path_str));
        VideoDisplayActivity display = start(VideoDisplayActivity.class, open);
        display.findViewById(R.id.delete).performClick();
        confirmLatestDialog();
        assertFalse(new File(clip).exists());
        // Returning the display's result to the list drops the deleted clip, leaving one video.
        shadowOf(videos).receiveResult(open, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
