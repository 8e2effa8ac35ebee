package image.shartine.mobile.rai.component;

/**
 * Told whether the refreshed user is a VIP (false when not logged in or on any failure).
 */
public interface RecoverInfoMonitor {
    void onResult(boolean isVip);
}
