package image.shartine.mobile.rai.core.bean;

/**
 * The access token issued by the image-process OAuth endpoint; the image calls send it back.
 */
public class BaiduOCRTokenBean {
    /**
     * Named after the JSON key, since Gson maps fields by name.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
