package image.shartine.mobile.rai.core.event;

/**
 * Marker event with no fields; listeners react to its type only.
 */
public class LogoutEvent {
    public LogoutEvent(){
              //just a message.don't args.
    }
}
