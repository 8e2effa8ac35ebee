package image.shartine.mobile.rai.core.bean;

/**
 * Wrapper of the image-process answers: status 0 with data, or an error status.
 */
public class BaiduBaseResponse<T> {
    private int status;
    /**
     * Read data only when status is 0; DataManager also checks it for null.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
