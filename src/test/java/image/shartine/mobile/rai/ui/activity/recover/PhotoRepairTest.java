/*
 * Takes the repair screens and their presenters through pick, compress, rotate, crop, upload, task
 * and result, with network calls served by the servers StandInServers.startAll opens. Native
 * graphics mode lets bitmaps decode with real sizes. Each test writes black JPEGs into a temporary
 * folder with jpeg and starts a screen with start, using a bundle from extras or reveal. It then
 * clicks and awaits off-thread work with await, which idles the main looper in 20 ms steps until a
 * condition holds or 15 seconds pass. Outcomes are read from the next started intent and its
 * key_path_data bean, from image sizes via assertSize, or from the latest toast.
 */
package image.shartine.mobile.rai.ui.activity.recover;

import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import org.robolectric.RuntimeEnvironment;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.yanzhenjie.album.Album;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.base.BaseActivity;
import image.shartine.mobile.rai.core.bean.FileBean;
import image.shartine.mobile.rai.core.bean.PicBean;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo;
import image.shartine.mobile.rai.http.DataManager;
import image.shartine.mobile.rai.presenter.RevealPresenter;
import image.shartine.mobile.rai.server.StandInServers;
import image.shartine.mobile.rai.widget.CompareImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo-repair job through its screens and presenters against the server stand-ins: pick,
 * compress and confirm, rotate and crop, upload and image call, the task path, the result screens;
 * then the refusals and failures the presenters must survive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoRepairTest {
    /**
     * Package prefix of the screen classes, for comparing started component names.
     */
    private static final String SCREENS = "image.shartine.mobile.rai.ui.activity.recover.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServers servers;
    /**
     * The Robolectric application, used for permissions, intents, the content resolver and the
     * external files folder.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void stopServers() {
        servers.stopAll();
        // The pick setting is cleared after each test so one test's photo path cannot reach the
        // next.
        System.clearProperty(Album.PICK_SETTING);
    }

    @Test
    public void handleShowsTheModeDemoAndSendsThePickedPhotoOn() throws Exception {
        // A 60 by 40 photo tagged rotate-90; the copy passed on must be 40 wide and 60 high, so
        // the rotation was applied to the pixels.
        File photo = jpeg(60, 40);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The picked photo path is handed over through this system property and cleared again in
        // stopServers.
        System.setProperty(Album.PICK_SETTING, photo.getPath());

        // key_type 2 selects the mode whose title, hidden third text and demo image are checked
        // next.
        Activity handle = start(HandleActivity.class, extras("key_type", 2));
        assertEquals("照片去雾", text(handle, R.id.lzl_tv_navigation_bar_center));
        assertEquals(View.INVISIBLE, handle.findViewById(R.id.lzl_handle_tv3).getVisibility());
        assertEquals(R.mipmap.baidu_quwu_1, ((CompareImageView) handle.findViewById(R.id.lzl_iv_compare)).newres);

        handle.findViewById(R.id.lzl_btn_submit).performClick();
        Intent next = awaitStarted(handle);
        assertEquals(SCREENS + "RevealActivity", next.getComponent().getClassName());
        // The same mode number travels on as key_from.
        assertEquals(2, next.getIntExtra("key_from", -1));
        File[] copies = new File(app.getExternalFilesDir("Image2TextCamera"), "").listFiles();
        // The forwarded path must be the first file in the Image2TextCamera folder, the upright
        // copy, not the original photo.
        assertEquals(copies[0].getPath(), ((FileBean) next.getSerializableExtra("key_path_data")).srcImgPath);
        Bitmap upright = BitmapFactory.decodeFile(copies[0].getPath());
        assertEquals(40, upright.getWidth());
        assertEquals(60, upright.getHeight());
    }

    @Test
    public void revealCompressesThenConfirmUploadsAndRepairsTheCompressedPhoto() throws Exception {
        // Unlike the refused-token test, the token is fetched before the screen starts, so the
        // confirm can succeed.
        token();
        File photo = jpeg(1000, 1400);
        Activity reveal = start(RevealActivity.class, reveal(2, photo));
        FileBean bean = (FileBean) reveal.getIntent().getSerializableExtra("key_path_data");
        // Compression runs in the background and replaces srcImgPath in the FileBean held by the
        // intent, so the test waits for the path to change.
        await(reveal, () -> !photo.getPath().equals(bean.srcImgPath));
        // 1000 by 1400 shrinks to 583 by 816, both sides scaled by about 0.583, keeping the ratio.
        assertSize(583, 816, bean.srcImgPath);

        reveal.findViewById(R.id.lzl_iv_sure).performClick();
        Intent next = awaitStarted(reveal);
        assertEquals(SCREENS + "RepairResultPreViewActivity", next.getComponent().getClassName());
        PicBean result = (PicBean) next.getSerializableExtra("key_path_data");
        // The result keeps the original as srcPicPath while opPicPath has the compressed size.
        assertEquals(photo.getPath(), result.srcPicPath);
        assertSize(583, 816, result.opPicPath);
    }

    @Test
    public void cropRotatesThenConfirmedCropIsUploadedAndRepaired() throws Exception {
        token();
        File photo = jpeg(60, 40);
        Activity crop = start(LzlCropActivity.class, reveal(0, photo));
        CropImageView view = crop.findViewById(R.id.lzl_iv_crop);

        crop.findViewById(R.id.lzl_ll_container_left90).performClick();
        // Rotating left swaps the sides to 40 by 60, and assertSize on the photo path shows the
        // rotation was written back to the file.
        await(crop, () -> view.getBitmap().getWidth() == 40);
        assertEquals(60, view.getBitmap().getHeight());
        assertSize(40, 60, photo.getPath());

        // The corners span x 5 to 25 and y 10 to 40, which gives the 20 by 30 result checked
        // below.
        view.setCropPoints(new Point[]{new Point(5, 10), new Point(25, 10), new Point(25, 40), new Point(5, 40)});
        crop.findViewById(R.id.lzl_ll_container_submit).performClick();
        tapDialog(R.id.tv_dialog_right_btn);
        Intent next = awaitStarted(crop);
        assertEquals(SCREENS + "RepairResultPreViewActivity", next.getComponent().getClassName());
        assertSize(20, 30, ((PicBean) next.getSerializableExtra("key_path_data")).opPicPath);
    }

    @Test
    public void taskPathCreatesPollsAndDownloadsTheResult() throws Exception {
        // Bound before the task so the download of the result runs in this process.
        serveDownloads();
        File photo = jpeg(90, 70);
        Activity reveal = start(RevealActivity.class, reveal(1, photo));
        // The photo is uploaded through DataManager to get a server URL for the task request.
        String url = DataManager.getInstance().uploadPicture(photo).blockingFirst().getData().getImageUrl();

        // createTask is called on the screen's presenter, read by reflection; the downloaded
        // result keeps the 90 by 70 size.
        presenter(reveal).createTask(new CreateTaskRequestVo(url, "1"));
        Intent next = awaitStarted(reveal);
        PicBean result = (PicBean) next.getSerializableExtra("key_path_data");
        assertEquals(photo.getPath(), result.srcPicPath);
        assertSize(90, 70, result.opPicPath);
    }

    @Test
    public void previewTogglesOriginalAndResultThenSavesToTheAlbumAndResultLeadsHome() throws Exception {
        File original = jpeg(30, 20);
        File repaired = jpeg(50, 40);
        Bundle bundle = extras("key_from", 3);
        bundle.putSerializable("key_path_data", new PicBean(original.getPath(), repaired.getPath(), "", 0));
        Activity preview = start(RepairResultPreViewActivity.class, bundle);
        ImageView image = preview.findViewById(R.id.iv_crop);
        // The repaired image, 50 wide, is shown first.
        assertEquals(50, shown(image).getWidth());

        // Each tap on ll_container_yuantu toggles between the 30-wide original and the 50-wide
        // result, changing tv_tag and tv_yuantu too.
        preview.findViewById(R.id.ll_container_yuantu).performClick();
        assertEquals(30, shown(image).getWidth());
        assertEquals("原图", text(preview, R.id.tv_tag));
        preview.findViewById(R.id.ll_container_yuantu).performClick();
        assertEquals(50, shown(image).getWidth());
        assertEquals("显示原图", text(preview, R.id.tv_yuantu));

        preview.findViewById(R.id.ll_container_save).performClick();
        tapDialog(R.id.tv_dialog_right_btn);
        Intent next = awaitStarted(preview);
        assertEquals(SCREENS + "ResultActivity", next.getComponent().getClassName());
        assertTrue(preview.isFinishing());
        // Saving inserts a MediaStore row named after the repaired file, with relative path DCIM.
        ContentValues album = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(repaired.getName(), album.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("DCIM", album.getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        // ResultActivity is built from the forwarded extras, and its back button must start
        // MainActivity.
        Activity result = start(ResultActivity.class, next.getExtras());
        result.findViewById(R.id.btn_back).performClick();
        assertEquals("image.shartine.mobile.rai.ui.activity.MainActivity",
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRemoteResultIsSharedAsItsLink() throws Exception {
        File original = jpeg(30, 20);
        // An uploaded URL stands in the result path, so sharing sends that link as text.
        String url = DataManager.getInstance().uploadPicture(original).blockingFirst().getData().getImageUrl();
        Bundle bundle = extras("key_from", 0);
        bundle.putSerializable("key_path_data", new PicBean(original.getPath(), url, "", 0));
        Activity preview = start(RepairResultPreViewActivity.class, bundle);

        preview.findViewById(R.id.ll_container_share).performClick();
        // The share intent is wrapped under EXTRA_INTENT of the started intent, as a chooser
        // intent carries it.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusedTokenEndsTheRepairWithAToastAndNoResult() throws Exception {
        File photo = jpeg(80, 60);
        Activity reveal = start(RevealActivity.class, reveal(2, photo));
        // No token is fetched in this test; the confirm after compression must end in the failure
        // toast with nothing started.
        await(reveal, () -> !photo.getPath().equals(((FileBean) reveal.getIntent().getSerializableExtra("key_path_data")).srcImgPath));

        reveal.findViewById(R.id.lzl_iv_sure).performClick();
        await(reveal, () -> "照片去雾处理失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reveal).getNextStartedActivity());
    }

    @Test
    public void failedTaskAndRefusedUploadShowTheirToasts() throws Exception {
        // A plain-text file named with a .jpg suffix.
        File notAPhoto = folder.newFile("note.jpg");
        Files.write(notAPhoto.toPath(), "no image".getBytes());
        Activity reveal = start(RevealActivity.class, reveal(1, notAPhoto));

        // The task points at files/none.jpg on the app server; the test expects the processing
        // error toast.
        presenter(reveal).createTask(new CreateTaskRequestVo(servers.app.url() + "files/none.jpg", "1"));
        await(reveal, () -> "处理出现错误，请重试".equals(ShadowToast.getTextOfLatestToast()));

        // Confirming with the non-image file must end in the upload failure toast.
        reveal.findViewById(R.id.lzl_iv_sure).performClick();
        await(reveal, () -> "图片上传本服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reveal).getNextStartedActivity());
    }

    @Test
    public void uploadThatCannotReachTheServerFailsOnTheCropScreenWithAToast() throws Exception {
        Activity crop = start(LzlCropActivity.class, reveal(0, jpeg(60, 40)));
        // The app server stops after setup, so only the upload after confirming meets it
        // unreachable.
        servers.app.stop();

        crop.findViewById(R.id.lzl_ll_container_submit).performClick();
        tapDialog(R.id.tv_dialog_right_btn);
        await(crop, () -> "图片上传本服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void leavingTheCropScreenWithoutConfirmingSendsNothing() throws Exception {
        File photo = jpeg(60, 40);
        // Saved bytes prove the photo file stays unchanged when the crop is abandoned.
        byte[] before = Files.readAllBytes(photo.toPath());
        Activity crop = start(LzlCropActivity.class, reveal(0, photo));

        crop.findViewById(R.id.lzl_ll_container_submit).performClick();
        // The left button closes the dialog without starting anything; the bar's back button then
        // finishes the screen.
        tapDialog(R.id.tv_dialog_left_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(R.id.iv_navigation_bar_left).performClick();
        idle();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }

    private Activity start(Class<? extends Activity> type, Bundle extras) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, new Intent(app, type).putExtras(extras)).setup();
        return controller.get();
    }

    private static Bundle extras(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * Bundle for the reveal and crop screens: key_from holds the mode and key_path_data a FileBean
     * pointing at the photo.
     */
    private static Bundle reveal(int mode, File photo) {
        Bundle bundle = extras("key_from", mode);
        FileBean bean = new FileBean();
        bean.srcImgPath = photo.getPath();
        bundle.putSerializable("key_path_data", bean);
        return bundle;
    }

    private static RevealPresenter presenter(Activity screen) throws Exception {
        // presenter is a field of BaseActivity, read by reflection; the cast fails if the screen
        // holds another presenter type.
        java.lang.reflect.Field field = BaseActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (RevealPresenter) field.get(screen);
    }

    /** The image calls need the token the start screen fetches. */
    private static void token() {
        // The call with this key and secret must report status 0.
        assertEquals(0, DataManager.getInstance().getBaiduOCRTokenBean("key", "secret").blockingFirst().getStatus());
    }

    /** The downloader's service runs in this process, as the system would bind it. */
    private void serveDownloads() {
        // Robolectric creates the service, and its binder is registered for bindService on that
        // component so the downloader can bind.
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    private File jpeg(int width, int height) throws Exception {
        // A new TYPE_INT_RGB image is all black; folder.newFile gives each call its own file.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            ImageIO.write(image, "jpg", out);
        }
        return file;
    }

    private static void assertSize(int width, int height, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded, so sizes are read without loading pixels.
        BitmapFactory.decodeFile(path, options);
        assertEquals(width, options.outWidth);
        assertEquals(height, options.outHeight);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for 20 ms of its clock, so delayed messages (the downloader's) run too. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static Intent awaitStarted(Activity screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The intent is kept in the array because getNextStartedActivity removes it and cannot
        // return it a second time.
        await(screen, () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds; the presenters' work runs on other threads. */
    private static void await(Activity screen, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // There is no sleep here: each loop idles 20 ms of looper time and fails after 15 real
            // seconds, naming the screen.
            assertTrue("timed out on " + screen.getClass().getSimpleName(), System.currentTimeMillis() < end);
        }
    }
}
