/*
 * Carries one string naming an activity, which can be read through the public field or through the
 * getActyStr and setActyStr pair.
 */
package image.shartine.mobile.rai.core.event;

public class FinishActivityEvent {
    public String activityStr;
    public FinishActivityEvent(String activityStr){
        this.activityStr=activityStr;
    }

    public String getActyStr(){
        return activityStr;
    }

    public void setActyStr(String activityStr){
        this.activityStr =activityStr;
    }
}
