package image.shartine.mobile.rai.core.bean;

/**
 * Answer of the photo upload: the URL the picture server serves the stored photo at.
 */
public class LeiPhotoInfo {
    /**
     * Null when the upload answer has no imageUrl key.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
