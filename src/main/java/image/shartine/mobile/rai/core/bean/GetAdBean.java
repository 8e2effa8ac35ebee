/*
 * Describes one ad entry: an id, a picture URL, a jump URL and an int type code, each with a plain
 * getter and setter.
 */
package image.shartine.mobile.rai.core.bean;

public class GetAdBean {

    public String id;
    public String pic_url;
    public String jump_url;
    public int type;

    public String getId() {
        return id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setType(int type) {
        this.type = type;
    }
}
