/*
 * Stores a tab's title and a follower flag in private fields, set first by the constructor and
 * afterwards only through the setters; the whole object is Serializable.
 */
package image.shartine.mobile.rai.core.bean;

import java.io.Serializable;

public class TabItemBean implements Serializable {

    private String title;
    private boolean follower;

    public TabItemBean(String title, boolean follower) {
        this.title = title;
        this.follower = follower;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }
}
