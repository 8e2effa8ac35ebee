/*
 * Wraps one final int type, fixed by the constructor and only readable afterwards.
 */
package image.shartine.mobile.rai.core.event;

public class ScanVideoOverEvent {
    private final int type;
    public ScanVideoOverEvent(int t){
        type = t;
    }

    public int getType() {
        return type;
    }
}
