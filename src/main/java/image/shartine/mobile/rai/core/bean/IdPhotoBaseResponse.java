package image.shartine.mobile.rai.core.bean;

/**
 * Same shape as BaiduBaseResponse: status 0 with data, or an error status.
 */
public class IdPhotoBaseResponse<T> {
    private int status;
    /**
     * Read data only after checking that status is 0.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
