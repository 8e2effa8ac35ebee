package image.shartine.mobile.rai.core.bean.niwo;

/**
 * Request body for the task account's user-info call; timeStamp is passed as a string as given.
 */
public class UserInfoRequestVo {
    /**
     * The JSON of this object is both the request body and the md5 input.
     */
    private String timeStamp;

    public UserInfoRequestVo(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
