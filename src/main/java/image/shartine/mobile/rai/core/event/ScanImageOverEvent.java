/*
 * Carries a single final int type fixed when the event is built.
 */
package image.shartine.mobile.rai.core.event;

public class ScanImageOverEvent {
    private final int type;
    public ScanImageOverEvent(int t){
        type = t;
    }

    public int getType() {
        return type;
    }
}
