/*
 * Carries no data; an instance by itself signals the event.
 */
package image.shartine.mobile.rai.core.event;

public class FeedBackReadEvent {
    public FeedBackReadEvent(){

    }
}
