package image.shartine.mobile.rai.core.bean;

/**
 * Posted on RxBus when a page wants dark (true) status-bar icons.
 */
public class StatusBarIconEvent {
    /**
     * Received through RxBus.toFlowable(StatusBarIconEvent.class); false asks for light icons.
     */
    public boolean dark;

    public StatusBarIconEvent(boolean dark) {
        this.dark = dark;
    }
}
