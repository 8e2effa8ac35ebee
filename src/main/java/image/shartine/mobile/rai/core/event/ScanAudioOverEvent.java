/*
 * Holds one type string, set in the constructor, with a getter and no setter.
 */
package image.shartine.mobile.rai.core.event;

public class ScanAudioOverEvent {
    private String type;
    public ScanAudioOverEvent(String type){
        this.type=type;
    }

    public String getType() {
        return type;
    }
}
