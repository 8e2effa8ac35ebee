/*
 * Walks through login and VIP purchase on ComboActivity and LoginActivity while the local servers
 * run. PayTask is given a payer that records every order number it sees and, when told to, pays
 * that order on the account server. Whether the user becomes VIP therefore depends only on the
 * server's order state. Every screen built through combo() is kept so that it can be destroyed
 * after the test, and the static payer is cleared then too.
 */
package image.shartine.mobile.rai.ui.vip;

import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static image.shartine.mobile.rai.ui.vip.VipScreens.confirmOnSettings;
import static image.shartine.mobile.rai.ui.vip.VipScreens.loginWithAccount;
import static image.shartine.mobile.rai.ui.vip.VipScreens.loginWithQq;
import static image.shartine.mobile.rai.ui.vip.VipScreens.plans;
import static image.shartine.mobile.rai.ui.vip.VipScreens.tapPlan;
import static image.shartine.mobile.rai.ui.vip.VipScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.core.event.PayEvent;
import image.shartine.mobile.rai.server.StandInServers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and VIP purchase through the screens, against the account server stand-in: payment stays
 * unpaid unless the test pays the order on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Takes the hexadecimal order number out of the order string the app passes to payV2; for
     * example, "…&out_trade_no=3fa9&…" gives "3fa9".
     */
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=([0-9a-f]+)");

    private StandInServers servers;
    /**
     * Every ComboActivity controller is built by combo(); stop() destroys them all after each
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Order numbers in the order that payV2 received them; tests count them and pay the first one
     * on the server.
     */
    private final List<String> orders = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.startAll();
    }

    @After
    public void stop() {
        // PayTask keeps its payer in a static field, so it is cleared here; otherwise one test's
        // payer would answer payV2 in the next test.
        PayTask.setPayer(null);
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        servers.stopAll();
    }

    private ComboActivity combo(Intent intent) {
        // setup() runs the activity through create, start and resume before the controller is
        // stored.
        ActivityController<ComboActivity> controller = Robolectric.buildActivity(ComboActivity.class, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The payer of the Alipay stand-in: keeps the order number and pays the order on the server when asked to. */
    private void alipayPays(boolean pay) {
        PayTask.setPayer(orderInfo -> {
            Matcher no = TRADE_NO.matcher(orderInfo);
            // The result of find() is not checked, so an order string without out_trade_no makes
            // group(1) throw IllegalStateException inside payV2.
            no.find();
            orders.add(no.group(1));
            if (pay) {
                // The order is paid on the server before payV2 reports success, so the server
                // already holds it as paid when the app goes on.
                servers.account.pay(no.group(1));
            }
            // In PayTask, true becomes resultStatus "9000" and false becomes "6001".
            return pay;
        });
    }

    @Test
    public void newUserLogsInChoosesAPlanAndIsRefusedPayment() {
        // A ComboActivity built with an empty Intent while logged out; tapping pay starts
        // LoginActivity, as the next started activity shows.
        ComboActivity first = combo(new Intent());
        first.findViewById(R.id.ll_container_pay).performClick();
        Intent toLogin = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // the mistake: QQ sign-in before ticking the agreement goes nowhere
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The login screen first shows the privacy dialog; tapping its agree button sets the flag
        // that the next assert reads.
        tapDialog(R.id.tv_btn_agree);
        assertTrue(MMKVCache.Companion.isAgreePrivacy());
        login.findViewById(R.id.re_qq_login).performClick();
        // Runs the queued main-thread work, so any screen change the QQ click posted has happened
        // before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(MMKVCache.Companion.isLogin());

        // The account login returns the intent it starts next, which points back to ComboActivity.
        Intent next = loginWithAccount("ann", "secret");
        assertTrue(MMKVCache.Companion.isLogin());
        assertFalse(MMKVCache.Companion.isVip());
        assertEquals(ComboActivity.class.getName(), next.getComponent().getClassName());

        // The payer records the order but refuses to pay, so payV2 answers "6001" and the screen
        // shows the failure toast.
        alipayPays(false);
        ComboActivity combo = combo(next);
        RecyclerView list = plans(combo);
        // The server offers three plans; assertTitle reads the title view of the view holder at
        // position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        VipScreens.assertTitle("季度会员 ¥38", list, 1);
        // tapPlan needs view holders that have been bound, which plans() provides by measuring the
        // list and laying it out at 1080 by 400.
        tapPlan(list, 1);
        combo.findViewById(R.id.ll_container_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one order reached payV2 and was refused.
        assertEquals(1, orders.size());
        assertFalse(MMKVCache.Companion.isVip());
        // After a failed payment the screen stays open, while a paid order finishes it in the next
        // test.
        assertFalse(combo.isFinishing());
    }

    @Test
    public void qqUserWhoseOrderTheServerPaysIsVipAfterTheRefreshAndAgainAfterLoggingOutAndIn() {
        Intent next = loginWithQq();
        assertTrue(MMKVCache.Companion.isLogin());

        // This payer pays each order on the server and reports it as paid, so payV2 answers
        // "9000".
        alipayPays(true);
        ComboActivity combo = combo(next);
        // Position 2 is the third and last of the plans.
        tapPlan(plans(combo), 2);
        combo.findViewById(R.id.ll_container_pay).performClick();
        // The screen finishing marks the end of the payment flow; the VIP flag is then read from
        // the cache.
        waitFor(combo::isFinishing);
        assertTrue(MMKVCache.Companion.isVip());

        // logout drops the QQ authorization; the next QQ sign-in is the same account, whose VIP the server answers
        confirmOnSettings(R.id.btn_logout);
        assertFalse(MMKVCache.Companion.isLogin());
        // The returned intent is not needed here; only the VIP flag after this login is checked.
        loginWithQq();
        assertTrue(MMKVCache.Companion.isVip());
    }

    @Test
    public void orderQueryFollowsTheOrderStateOnTheServer() {
        // This test does not call tapPlan; plans(combo) only waits until the server's plans are
        // shown before pay is tapped.
        loginWithAccount("bob", "pw");
        alipayPays(false);
        ComboActivity combo = combo(new Intent());
        plans(combo);
        combo.findViewById(R.id.ll_container_pay).performClick();
        // The test waits for the recorded order and the failure toast together, so the order
        // number exists before it is paid below.
        waitFor(() -> orders.size() == 1 && "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat Pay's callback screen posts PayEvent; the order is still unpaid on the server
        RxBus.getInstance().post(new PayEvent());
        // Runs the main looper so that the posted PayEvent reaches the screen's subscriber.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The test takes a dialog that has been shown and then closed as the end of the order
        // query that the event started.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(MMKVCache.Companion.isVip());
        assertFalse(combo.isFinishing());

        // Now the first recorded order is paid on the server, so the query that the second
        // PayEvent starts finds it paid and the screen finishes.
        servers.account.pay(orders.get(0));
        RxBus.getInstance().post(new PayEvent());
        waitFor(combo::isFinishing);
        assertTrue(MMKVCache.Companion.isVip());
    }
}
