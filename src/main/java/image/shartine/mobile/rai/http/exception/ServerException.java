package image.shartine.mobile.rai.http.exception;

/**
 * An error answer of the app servers: the message they sent with their numeric code or their
 * string errorCode.
 */
public class ServerException extends Exception {
    /**
     * Each constructor sets one of these; the other stays 0 or null.
     */
    public int code;
    public String errorCode;

    public ServerException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public ServerException(String msg, String errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
}
