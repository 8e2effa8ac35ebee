/*
 * Pairs a message with an int code taken from the negative constants, so handlers can tell local
 * failure kinds apart.
 */
package image.shartine.mobile.rai.http.exception;

/**
 * 本地处理图片、保存数据等出现的异常
 */

public class LocalDisposeException extends Exception {
    /**
     * All codes are negative, from -9 down to -14.
     */
    public static final int CODE_ERRO_COMMON = -9;
    public static final int CODE_ERRO_LOCAL_PIC_SAVE = -10;  //图片保存异常
    public static final int CODE_ERRO_LOCAL_PIC_DISPOSE = -11;  //图片处理异常
    public static final int CODE_ERRO_LOCAL_DB_DISPOSE = -12;    //数据库存储异常
    public static final int CODE_ERRO_LOCAL_PIC_EMPTY = -13;   //请求的数据或者上传的数据为空

    public static final int CODE_ERRO_DOWNLOAD_PIC = -14;  //图片下载异常

    /**
     * Leaves code at its default 0, which matches none of the constants.
     */
    public LocalDisposeException(String msg){
        super(msg);
    }

    /**
     * Public and settable, so the code can change after construction.
     */
    public int code;

    public LocalDisposeException(String msg,int code){
        super(msg);
        this.code=code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


}
