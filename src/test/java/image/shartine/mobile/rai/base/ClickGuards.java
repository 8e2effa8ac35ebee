package image.shartine.mobile.rai.base;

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
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
