/*
 * Pairs a returned image string with the request's log_id, held as a long.
 */
package image.shartine.mobile.rai.core.bean;

public class BaiDuPicBean {

    public String image;
    public long log_id;

    public String getImage() {
        return image;
    }

    public long getLog_id() {
        return log_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }
}
