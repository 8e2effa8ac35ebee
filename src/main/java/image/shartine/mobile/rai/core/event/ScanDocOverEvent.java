/*
 * Carries a single int type that is final and fixed at construction.
 */
package image.shartine.mobile.rai.core.event;

public class ScanDocOverEvent {
    private final int type;
    public ScanDocOverEvent(int t){
        type = t;
    }

    public int getType() {
        return type;
    }
}
