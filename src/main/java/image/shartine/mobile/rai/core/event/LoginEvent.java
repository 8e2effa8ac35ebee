package image.shartine.mobile.rai.core.event;

/**
 * Marker event with no fields; listeners react to its type only.
 */
public class LoginEvent {
   public LoginEvent(){
       //just a Event message.we don't  need attr.
   }
}
