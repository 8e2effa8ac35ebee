package image.shartine.mobile.rai.component;

/**
 * Answer of a user-info refresh: whether the user is VIP now.
 */
public interface RecoverInfoMonitor {
    /**
     * isVip is the VIP state as the refresh found it.
     */
    void onResult(boolean isVip);
}
