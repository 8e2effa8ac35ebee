/*
 * Carries one final int type, set at construction and read through getType.
 */
package image.shartine.mobile.rai.core.event;

public class ScanNotifyEvent {
    private final int type;

    public ScanNotifyEvent(int type){
        this.type = type;
    }

    public int getType(){
        return  type;
    }
}
