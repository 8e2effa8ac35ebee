package image.shartine.mobile.rai.core.event;

/**
 * Carries no data; listeners only need to know that the event happened.
 */
public class AddUserAppNumEvent {
    public AddUserAppNumEvent(){
    }
    //it's a message event.only tell the listener the event happen.
}
