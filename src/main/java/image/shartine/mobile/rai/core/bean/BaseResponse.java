package image.shartine.mobile.rai.core.bean;

/**
 * Wrapper of the app servers' answers. Two forms arrive: numeric code with data, or the string
 * errorCode with result (see RxUtils); the older form reads status (see OldRxUtils).
 */
public class BaseResponse<T> {
    /**
     * Gson fills fields by name; missing keys leave code at 0 and the rest null.
     */
    private int code;
    private String msg;
    private T data;
    private String errorCode;
    private T result;
    /**
     * A string here, unlike the int status of BaiduBaseResponse.
     */
    private String status;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public T getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
