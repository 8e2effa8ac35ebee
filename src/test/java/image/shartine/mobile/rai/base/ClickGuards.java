package image.shartine.mobile.rai.base;

import org.robolectric.shadows.ShadowDialog;

/**
 * The app drops a tap that comes too soon after an accepted one: each screen's (BaseActivity,
 * BaseFragment: 500 ms) and the dialogs' shared one (OnCustomClickListener: 250 ms, kept from test
 * to test). A test waits them out before such a tap.
 */
public final class ClickGuards {

    private ClickGuards() {
    }

    public static void waitOut() {
        try {
            // 600 ms is longer than both intervals, 500 ms and 250 ms.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test, since the tap after it could be dropped.
            throw new AssertionError(e);
        }
    }

    /** Taps a button of the latest dialog, once the click intervals have passed. */
    public static void tapDialog(int id) {
        waitOut();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
