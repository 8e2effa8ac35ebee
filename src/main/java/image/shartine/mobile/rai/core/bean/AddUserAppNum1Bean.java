/*
 * Carries a daily and a monthly quota, each as a maximum and a used count. The fields are public
 * and also have getters and setters, so both routes read and write the same value.
 */
package image.shartine.mobile.rai.core.bean;

public class AddUserAppNum1Bean {

    public int currentmonth_max;
    public int currentmonth_use;
    public int today_max;
    public int today_use;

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
}
