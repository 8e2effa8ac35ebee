package image.shartine.mobile.rai.core.event;

/**
 * Carries no data; posting it only signals that the event occurred.
 */
public class AppHaveNewVersionEvent {
   public AppHaveNewVersionEvent(){
   }

   ///it's an empty event.
}
