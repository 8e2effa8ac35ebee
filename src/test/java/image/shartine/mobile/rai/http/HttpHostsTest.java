package image.shartine.mobile.rai.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import image.shartine.mobile.rai.core.bean.BaiDuPicBean;
import image.shartine.mobile.rai.core.bean.LeiPhotoInfo;
import image.shartine.mobile.rai.core.bean.LoginBean;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.CreateTaskResponseVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskRequestVo;
import image.shartine.mobile.rai.core.bean.niwo.InquireTaskResponseVo;
import image.shartine.mobile.rai.http.exception.BaiduServerException;
import image.shartine.mobile.rai.http.exception.ServerException;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.server.StandInServers;
import image.shartine.mobile.rai.utils.RxUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data manager and HttpService against the server stand-ins: each Domain-Name reaches its own
 * host, and the photo-repair calls fail where their servers refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHostsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServers servers;
    /**
     * The singleton is typed by its HttpCallback interface, and only the servers behind it change
     * from test to test.
     */
    private final HttpCallback dataManager = DataManager.getInstance();

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void stopServers() {
        servers.stopAll();
    }

    @Test
    public void eachCallReachesTheHostItsDomainNameNames() throws Exception {
        LeiPhotoInfo photo = upload(photo(40, 30));
        assertTrue(photo.getImageUrl().startsWith(servers.app.url()));

        // Status 0 means a token was issued; the second test shows that image calls fail without
        // one, so this must come before picScan.
        assertEquals(0, dataManager.getBaiduOCRTokenBean("key", "secret").blockingFirst().getStatus());
        BaiDuPicBean repaired = dataManager.picScan(photo.getImageUrl())
                .compose(RxUtils.getBaiduBaseResponseTObservableTransformer()).blockingFirst();
        // The repaired image comes back as base64 text; decoded and read, it must keep the
        // uploaded 40 × 30 size.
        assertSize(40, 30, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(repaired.getImage()))));

        CreateTaskResponseVo created = dataManager.createTask(new CreateTaskRequestVo(photo.getImageUrl(), "1")).blockingFirst();
        assertEquals(0, created.getCode());
        // The task id from creation is sent with every inquiry.
        InquireTaskRequestVo poll = new InquireTaskRequestVo(created.getData().getTaskid(), "1");
        InquireTaskResponseVo state = dataManager.getTask(poll).blockingFirst();
        // The task may finish after the first inquiry, so up to five more inquiries are made while
        // the output URL is still null.
        for (int i = 0; i < 5 && state.getData().getOutput_url() == null; i++) {
            state = dataManager.getTask(poll).blockingFirst();
        }
        assertSize(40, 30, ImageIO.read(new URL(state.getData().getOutput_url())));

        // The login token is what identifies the user to userInfo below.
        LoginBean login = dataManager.login("ann", "pw").compose(RxUtils.getBaseResponseTObservableTransformer()).blockingFirst();
        UserVipInfoResponseVo user = BizObservable.userInfo(login.getToken())
                .compose(RxUtils.getBaseResponseTObservableTransformer()).blockingFirst();
        assertEquals("ann", user.getName());
        // getVip is compared against a boxed false, so it must be exactly false.
        assertEquals(false, user.getVip());

        // The ad switch arrives as the string "true", not as a boolean.
        assertEquals("true", BizObservable.loadAdConfig("android", "1.0")
                .compose(RxUtils.getBaseResponseTObservableTransformer()).blockingFirst().getLoadAdSwitch());
    }

    @Test
    public void imageCallsAreRefusedWithoutATokenThisServerIssued() throws Exception {
        LeiPhotoInfo photo = upload(photo(20, 20));
        // a token request without the secret is refused and leaves no usable token
        assertEquals(100, dataManager.getBaiduOCRTokenBean("key", "").blockingFirst().getStatus());
        try {
            // The dehaze call must fail; fail() is only reached if it returns a value.
            dataManager.dehaze(photo.getImageUrl()).compose(RxUtils.getBaiduBaseResponseTObservableTransformer()).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof BaiduServerException);
            // Code 110 is mapped to its message by erroCode2Message, and the exception carries
            // that message.
            assertEquals(BaiduServerException.erroCode2Message(110), e.getCause().getMessage());
        }
    }

    @Test
    public void aTaskOnAnUnreadablePhotoFailsWithCodeMinusOne() {
        // The URL points at the app host but names a file that was never uploaded, so the task
        // server cannot read it and answers -1.
        CreateTaskResponseVo created = dataManager.createTask(
                new CreateTaskRequestVo(servers.app.url() + "files/missing.jpg", "1")).blockingFirst();
        assertEquals(-1, created.getCode());
    }

    @Test
    public void anEmptyUploadIsRefused() throws Exception {
        try {
            // newFile creates a zero-length file, which the upload server refuses with code 1001.
            upload(folder.newFile("empty.jpg"));
            fail();
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), e.getCause() instanceof ServerException);
            assertEquals(1001, ((ServerException) e.getCause()).code);
        }
    }

    private LeiPhotoInfo upload(File file) {
        return dataManager.uploadPicture(file).compose(RxUtils.getBaseResponseTObservableTransformer()).blockingFirst();
    }

    private File photo(int width, int height) throws Exception {
        // The file name is fixed, so photo can be called only once per test:
        // TemporaryFolder.newFile throws if the file already exists.
        File file = folder.newFile("photo.png");
        // A new TYPE_INT_RGB image is all zero pixels, so only its width and height matter to the
        // tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void assertSize(int width, int height, BufferedImage image) {
        assertNotNull(image);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
    }
}
