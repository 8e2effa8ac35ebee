/*
 * Holds one photo-size entry as plain public fields with matching accessors, all stored as strings
 * except the integer code_id. Being Serializable lets an instance be written out whole, and equals
 * is the only method with logic.
 */
package image.shartine.mobile.rai.core.bean;

import java.io.Serializable;

public class PhotoSizeBean implements Serializable {

    public int code_id;
    public String title;
    public String pixel_size;
    public String print_size;
    public String resolution;
    public String file_size;
    public String bg_color;

    /**
     * Equality rests on code_id alone: two beans with code_id 3 compare equal even if their title
     * or pixel_size differ. The argument is cast without a type check, so it must be a
     * PhotoSizeBean.
     */
    @Override
    public boolean equals(Object obj) {
        PhotoSizeBean bean = (PhotoSizeBean) obj;
        return code_id ==  bean.code_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public int getCode_id() {
        return code_id;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getPixel_size() {
        return pixel_size;
    }

    public String getPrint_size() {
        return print_size;
    }

    public String getResolution() {
        return resolution;
    }

    public String getTitle() {
        return title;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setCode_id(int code_id) {
        this.code_id = code_id;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setPixel_size(String pixel_size) {
        this.pixel_size = pixel_size;
    }

    public void setPrint_size(String print_size) {
        this.print_size = print_size;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
