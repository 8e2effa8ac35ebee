package image.shartine.mobile.rai.http.exception;

/**
 * 其他类型的异常
 */

public class OtherException extends  Exception{
}
