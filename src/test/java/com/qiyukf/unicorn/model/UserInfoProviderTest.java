/*
 * Checks the notifier name and avatar lookups for staff and for shops. The staff test starts a
 * service stub naming a staff member with a 400-pixel avatar from a local file, logs in and opens
 * a session. It then waits up to five seconds for the session's staff account. After that, the
 * SDK's provider must return the name and a scaled avatar for the serving account, and a new
 * StaffUserInfoProvider must still find the name by account id. The shop test caches one shop,
 * then checks that a cached id gets its name, an unknown id is returned as is, and -1 gets the
 * system-message name.
 */
package com.qiyukf.unicorn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.AccountManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.stub.ServiceServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoProviderTest {

    @Test
    public void theStaffOfTheSessionIsNamedWithAvatar() throws Exception {
        File avatar = File.createTempFile("staff", ".png");
        avatar.deleteOnExit();
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", avatar);
        ServiceServerStub server = new ServiceServerStub();
        // The property is set before SdkContext.init so the SDK reaches the stub's address.
        System.setProperty("unicorn.service.server", server.start());
        // The avatar is given as a file URI, so fetching it needs only the local file.
        server.setStaff("staff-7", "Alice", avatar.toURI().toString());
        SdkContext.init(RuntimeEnvironment.getApplication());
        AccountManager.getInstance().login(new YSFUserInfo());
        SessionHelper session = SessionHelper.open(new ConsultSource("uri", "title", "custom"));
        long end = System.currentTimeMillis() + 5000;
        // The staff account is assigned after the session opens, so it is polled every 20 ms
        // within the five-second limit.
        while (SessionHelper.getCurrentStaffAccount() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        UserInfoProvider provider = com.qiyukf.nimlib.SdkContext.getYsfUserInfoProvider();
        // "-1" is the staff member serving the open session
        assertEquals("Alice", provider.getDisplayNameForMessageNotifier("-1", session.getSessionId(), SessionTypeEnum.Ysf));
        // The 400-pixel image comes back 100 pixels wide.
        Bitmap bitmap = provider.getAvatarForMessageNotifier(SessionTypeEnum.Ysf, "-1");
        assertNotNull(bitmap);
        assertEquals(100, bitmap.getWidth());
        // a later start finds the name kept
        assertEquals("Alice", new StaffUserInfoProvider().getUserInfo("staff-7").getName());
        session.close();
        server.stop();
    }

    @Test
    public void shopsAreNamedFromWhatWasKept() {
        SdkContext.init(RuntimeEnvironment.getApplication());
        com.qiyukf.nimlib.SdkContext.init(RuntimeEnvironment.getApplication(), null, null);
        // Cached through one instance and read through another, so the cached name must outlive
        // the instance that stored it.
        new ShopUserInfoProvider().cacheShopInfo(new ShopInfoImpl("shop-1", "Tea House", "http://localhost/logo.png"));

        ShopUserInfoProvider provider = new ShopUserInfoProvider();
        assertEquals("Tea House", provider.getDisplayNameForMessageNotifier("shop-1", "s", SessionTypeEnum.Ysf));
        // An id with no cached shop is returned unchanged as its name.
        assertEquals("shop-2", provider.getDisplayNameForMessageNotifier("shop-2", "s", SessionTypeEnum.Ysf));
        // -1 gets the system-message name from resources rather than any shop.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ysf_system_message_name),
                provider.getDisplayNameForMessageNotifier("-1", "s", SessionTypeEnum.Ysf));
    }
}
