/*
 * Before each test the storage folder is reset, two zero-filled audio files are written (3000
 * bytes under Music and 2000 bytes under Download/WeiXin), and the ad switch is turned on. scanAll
 * opens the screen in its "all" mode and waits for the scan to end. row lays out the RecyclerView,
 * finds a file's view holder, then lets the scan's dialogs finish. The @After step closes whatever
 * screen scanAll opened.
 */
package image.shartine.mobile.rai.ui.activity;

import static image.shartine.mobile.rai.ui.activity.Storage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.constants.AudioRecoverAdapter;
import image.shartine.mobile.rai.core.ImageInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The audio job from its screen: audio files placed in the external storage are found, a VIP
 * exports them into the restore folder, and a WeChat voice file opens in the audition dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecoverActivityTest {
    private File storage;
    private File song;
    private File voice;
    private ActivityController<AudioRecoverActivity> controller;

    @Before
    public void placeAudio() throws Exception {
        storage = Storage.reset();
        song = audio("Music/song.mp3", 3000);
        voice = audio("Download/WeiXin/voice.amr", 2000);
        MMKVCache.Companion.get().setLoadAdSwitch("true");
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void scanFindsThePlacedAudioAndAVipExportsIt() {
        // Login and VIP are set before the screen opens, so the export below is not held back by
        // the membership check.
        MMKVCache.Companion.get().setLogin(true);
        MMKVCache.Companion.get().isVip(true);
        AudioRecoverActivity activity = scanAll();
        Set<String> found = new HashSet<>();
        // The paths are gathered into a set, so the test does not depend on the scan's order.
        for (ImageInfo info : adapter(activity).getAllItem()) {
            found.add(info.getImgPath());
        }
        assertEquals(Set.of(song.getPath(), voice.getPath()), found);

        ((CheckBox) activity.findViewById(R.id.iv_select)).setChecked(true);
        assertEquals("已选 2", ((TextView) activity.findViewById(R.id.tv_selected)).getText().toString());
        activity.findViewById(R.id.tv_recover).performClick();
        File restored = new File(storage, "DataRestore");
        // The export finishes off the main thread, so waitFor polls until both copies are in
        // DataRestore.
        waitFor(() -> new File(restored, "song.mp3").exists() && new File(restored, "voice.amr").exists());
        // Equal lengths (3000 bytes) show that the whole file was copied, not just created.
        assertEquals(song.length(), new File(restored, "song.mp3").length());
    }

    @Test
    public void aWechatVoiceOpensInTheAuditionDialog() {
        // ShadowMediaPlayer needs media info registered for a path before it can prepare it; here
        // that is a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioRecoverActivity activity = scanAll();
        View row = row(activity, voice);
        // Tapping the row's picture frame opens the audition dialog for that file.
        row.performClick();
        Storage.idle();

        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_audio_name);
        assertEquals("voice.amr", name.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The not-cancellable tip shown while converting is closed, whatever the converter answered.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(dialog == ShadowDialog.getLatestDialog(), dialog.isShowing());
        }
    }

    @Test
    public void aLongPressOpensOneAudition() {
        // Media info is registered for the song's path so its audition can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = row(scanAll(), song);
        long down = SystemClock.uptimeMillis();
        // The press goes down at (1, 1), and the looper is moved past the long-press timeout plus
        // 100 ms so the long press fires before the finger is lifted.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Lifting after a long press must not open a second audition, which the count below
        // checks.
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Storage.idle();

        int auditions = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs that contain the audio name view are counted as auditions.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_audio_name) != null) auditions++;
        }
        assertEquals(1, auditions);
    }

    /**
     * The row of a file once laid out, after the scan's dialogs are dealt with as a user would: the
     * start tip closes after its 3 s and the results are confirmed.
     */
    private static View row(AudioRecoverActivity activity, File file) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the list is
        // first measured and laid out at a fixed 1080 × 1920.
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        int position = -1;
        // If more than one item matches, the last one wins. If none matches, position stays -1,
        // the holder is null, and the call on it at the end throws.
        for (int i = 0; i < adapter(activity).getAllItem().size(); i++) {
            if (adapter(activity).getAllItem().get(i).getImgPath().equals(file.getPath())) {
                position = i;
            }
        }
        // The holder is taken before the dialogs are answered, while the layout above is still
        // current.
        AudioRecoverAdapter.MyViewHolder holder = (AudioRecoverAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // Three seconds of looper time let the start tip close by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each dialog still showing gets its agree button tapped, which confirms the scan
            // results as a user would.
            if (dialog.isShowing()) dialog.findViewById(R.id.tv_btn_agree).performClick();
        }
        return holder.getFl_pic();
    }

    /** Opens the "all" screen and waits until its scan has finished (the stop button is gone). */
    private AudioRecoverActivity scanAll() {
        // The TYPE_ALL extra opens the screen in its "all" mode.
        Intent intent = new Intent().putExtra(AudioRecoverActivity.key_type, AudioRecoverActivity.TYPE_ALL);
        controller = Robolectric.buildActivity(AudioRecoverActivity.class, intent).setup();
        AudioRecoverActivity activity = controller.get();
        // If the scan indicator is already hidden, the screen shows an earlier scan's result, so
        // the cancel button is used to start a new scan.
        if (activity.findViewById(R.id.scan_tv).getVisibility() != View.VISIBLE) {
            // A scan of an earlier test has finished already: scan again for this test's files.
            activity.findViewById(R.id.tv_btn_cancel).performClick();
        }
        // The scan indicator is set to GONE once the scan has finished.
        waitFor(() -> activity.findViewById(R.id.scan_tv).getVisibility() == View.GONE);
        return activity;
    }

    private static AudioRecoverAdapter adapter(AudioRecoverActivity activity) {
        return (AudioRecoverAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    private File audio(String relative, int size) throws Exception {
        File file = new File(storage, relative);
        file.getParentFile().mkdirs();
        // The file holds size zero bytes, so only its path and length matter to the scan and the
        // export.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }
}
