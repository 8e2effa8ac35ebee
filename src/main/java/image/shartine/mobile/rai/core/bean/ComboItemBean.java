package image.shartine.mobile.rai.core.bean;

import java.io.Serializable;

/**
 * One VIP plan of the strategy list; follower marks the plan chosen on the purchase screen.
 */
public class ComboItemBean implements Serializable {

    /**
     * Boxed, so it is null when the answer lacks an id.
     */
    private Long id;
    private String title;
    /**
     * Set on the client; false unless the answer carries it.
     */
    private boolean follower;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }
}
