/*
 * Pairs an int type with a string, both set once by the constructor, which overwrites the 0
 * default.
 */
package image.shartine.mobile.rai.core.event;

public class ScanEvent {
    private int type = 0;
    private String various;

    public ScanEvent(int type, String various) {
        this.type = type;
        this.various = various;
    }

    public int getType() {
        return type;
    }

    public String getVarious() {
        return various;
    }

}
