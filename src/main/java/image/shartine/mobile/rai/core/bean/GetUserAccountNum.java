/*
 * Holds quota figures: a daily maximum and use and a monthly maximum and use, the same four
 * counters as AddUserAppNum1Bean, plus an int type field. All the fields are public and also have
 * getters and setters.
 */
package image.shartine.mobile.rai.core.bean;

public class GetUserAccountNum {

    public int type;
    public int today_max;
    public int today_use;

    public int currentmonth_max;
    public int currentmonth_use;

    public int getCurrentmonth_max() {
        return currentmonth_max;
    }

    public int getCurrentmonth_use() {
        return currentmonth_use;
    }

    public int getToday_max() {
        return today_max;
    }

    public int getToday_use() {
        return today_use;
    }

    public int getType() {
        return type;
    }

    public void setCurrentmonth_max(int currentmonth_max) {
        this.currentmonth_max = currentmonth_max;
    }

    public void setCurrentmonth_use(int currentmonth_use) {
        this.currentmonth_use = currentmonth_use;
    }

    public void setToday_max(int today_max) {
        this.today_max = today_max;
    }

    public void setToday_use(int today_use) {
        this.today_use = today_use;
    }

    public void setType(int type) {
        this.type = type;
    }
}
