/*
 * Receives the sort code from 0 to 4 that the user picks.
 */
package image.shartine.mobile.rai.widget;

public interface ComplexPopupSortCallback {
    void onChecked(int type);   //0，默认；1，按时间从新到久；2.按时间从久到新；3，由大到小；4，由小到大

}
