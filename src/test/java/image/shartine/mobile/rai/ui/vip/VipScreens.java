package image.shartine.mobile.rai.ui.vip;

import static image.shartine.mobile.rai.base.ClickGuards.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Steps the VIP tests share: waiting on the server answers, logging in on the screen, confirming a settings row. */
final class VipScreens {

    /**
     * Only static helpers.
     */
    private VipScreens() {
    }

    /** Runs the main thread until the condition holds; the requests run on their own threads. */
    static void waitFor(BooleanSupplier condition) {
        // A 15 s wall-clock limit, since the requests run on real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Gives the request threads time between passes of the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last answer posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen, with the privacy policy agreed and the agreement ticked. */
    private static LoginActivity loginScreen() {
        // Set before the screen is built, so it starts with the policy agreed.
        MMKVCache.Companion.get().setAgreePrivacy(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.CheckBox) login.findViewById(R.id.iv_select)).setChecked(true);
        return login;
    }

    /** Logs in on the login screen with an account; answers the screen it opens next. */
    static Intent loginWithAccount(String name, String password) {
        LoginActivity login = loginScreen();
        login.edUserName.setText(name);
        login.edKey.setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        // A failed login never finishes the screen and times out here.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in on the login screen with QQ; answers the screen it opens next, if any. */
    static Intent loginWithQq() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.re_qq_login).performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Taps a row of the settings screen, then the right-hand "是的" button of the confirmation dialog it opens. */
    static void confirmOnSettings(int row) {
        AppSetActivity set = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        // The row must be shown before it can be tapped.
        assertEquals(View.VISIBLE, set.findViewById(row).getVisibility());
        set.findViewById(row).performClick();
        tapDialog(R.id.tv_dialog_right_btn);
        // A request that fails leaves the screen open and times out here.
        waitFor(set::isFinishing);
    }

    /** The plan list once the server's plans are shown. */
    static RecyclerView plans(ComboActivity combo) {
        RecyclerView list = combo.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout no rows are bound, and findViewHolderForAdapterPosition
        // gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list;
    }

    static void tapPlan(RecyclerView list, int position) {
        // Only rows inside the 400 px laid out by plans() have a holder; other positions give null
        // here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void assertTitle(String title, RecyclerView list, int position) {
        assertEquals(title, ((android.widget.TextView) list.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.tv_combo)).getText().toString());
    }
}
