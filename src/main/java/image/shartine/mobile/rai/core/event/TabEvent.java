package image.shartine.mobile.rai.core.event;

/**
 * Posted on RxBus with a tab code for the main screen.
 */
public class TabEvent {
    /**
     * The code is passed as given; no range is checked here.
     */
    public int tab;

    public TabEvent(int tab) {
        this.tab = tab;
    }
}
