/*
 * Turns numeric error codes and image status strings from the remote recognition and
 * image-processing service into Chinese user-facing messages. Both helpers are static and need no
 * exception instance. The exception itself carries only a detail message and no code field.
 */
package image.shartine.mobile.rai.http.exception;

public class BaiduServerException extends Exception {
    public BaiduServerException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Compares the code against each constant in turn and returns the first match. The four
     * request-limit codes, the invalid-parameter code and both token codes all share one retry
     * message. For example, 18 (the QPS limit) returns 识别失败，请稍后重试.
     */
    public static String erroCode2Message(int erroCode) {
        if (erroCode == ERRO_CODE_UNKNOWN_ERROR)
            return "服务器内部错误，请稍后重试";
        if (erroCode == ERRO_CODE_SERVICE_TEMPORARILY)
            return "服务暂不可用，请稍后重试";
        if (erroCode == ERRO_CODE_EMPTY_IMAGE)
            return "图片为空，请检查后重新尝试";
        if (erroCode == ERRO_CODE_IMAGE_FORMAT_ERROR)
            return "上传的图片格式错误";
        if (erroCode == ERRO_CODE_IMAGE_SIZE_ERROR)
            return "请上传4M内的图片";
        if (erroCode == ERRO_CODE_RECOGNIZE_ERROR)
            return "识别错误，请稍后重试";
        if (erroCode == ERRO_CODE_BANK_CARD_ERROR) {
            return "请上传完整的银行卡正面";
        }
        if (erroCode == ERRO_CODE_IDCARD_ERROR)
            return "请上传了完整的身份证图片";
        if (erroCode == ERRO_CODE_DETECT_ERROR)
            return "检测错误，请再次请求";
        if (erroCode == ERRO_CODE_INTERNAL_ERROR)
            return "图片中文字内容过多，请裁剪后识别";
        if (erroCode == ERRO_CODE_TARGET_DETECT_ERROR)
            return " 请确保图片中包含对应卡证票据";
        if (erroCode == ERRO_CODE_TARGET_RECOGNIZE_ERROR)
            return "请确保图片中包含对应卡证票据";
        if (erroCode == ERRO_CODE_IMAGE_RECOGNIZE_ERROR)
            return "图像识别失败";
        if (erroCode == ERRO_CODE_REQUEST_LIMIT
                || erroCode == ERRO_CODE_DAILY_REQUEST_LIMIT
                || erroCode == ERRO_CODE_QPS_REQUEST_LIMIT
                || erroCode == ERRO_CODE_TOTAL_REQUEST_LIMIT
                || erroCode == ERRO_CODE_INVALID_PARAMETER
                || erroCode == ERRO_CODE_TOKEN_INVALID
                || erroCode == ERRO_CODE_TOKEN_EXPIRED)
            return "识别失败，请稍后重试";
        if (erroCode == ERRO_CODE_CUSTOM_RECOGNIZE_ERROR)
            return "识别失败";
        // Any unlisted code, including 0 and negatives, is reported with its number; for example,
        // 500 gives 识别异常，错误码：500.
        return "识别异常，错误码：" + erroCode;
    }

    /**
     * Codes 1 to 111 cover service, quota, parameter and token failures. erroCode2Message compares
     * them by value.
     */
    public static int ERRO_CODE_UNKNOWN_ERROR = 1;
    public static int ERRO_CODE_SERVICE_TEMPORARILY = 2;
    public static int ERRO_CODE_REQUEST_LIMIT = 4;
    public static int ERRO_CODE_DAILY_REQUEST_LIMIT = 17 ;  //每天请求量超限额
    public static int ERRO_CODE_QPS_REQUEST_LIMIT = 18;  //QPS超限额
    public static int ERRO_CODE_TOTAL_REQUEST_LIMIT = 19;  //请求总量超限额
    public static int ERRO_CODE_INVALID_PARAMETER = 100;
    public static int ERRO_CODE_TOKEN_INVALID = 110;
    public static int ERRO_CODE_TOKEN_EXPIRED = 111;
    /**
     * Status strings that only status2Message compares, using exact, case-sensitive equals. They
     * are separate from the numeric codes.
     */
    public static String IMAGE_STATUS_REVERSED_SIDE = "reversed_side";
    public static String IMAGE_STATUS_NON_IDCARD = "non_idcard";
    public static String IMAGE_STATUS_BLURRED = "blurred";
    public static String IMAGE_STATUS_OTHER_TYPE_CARD = "other_type_card";
    public static String IMAGE_STATUS_OVER_EXPOSURE = "over_exposure";
    public static String IMAGE_STATUS_OVER_DARK = "over_dark";
    public static String IMAGE_STATUS_UNKNOWN = "unknown";
    public static String IMAGE_STATUS_NORMAL = "normal";

    /**
     * Codes from 216200 upward are image and recognition failures. 999999 is marked as a custom
     * code for unknown errors.
     */
    public static int ERRO_CODE_EMPTY_IMAGE = 216200;
    public static int ERRO_CODE_IMAGE_FORMAT_ERROR = 216201;
    public static int ERRO_CODE_IMAGE_SIZE_ERROR = 216202;
    public static int ERRO_CODE_RECOGNIZE_ERROR = 216630; //识别错误
    public static int ERRO_CODE_BANK_CARD_ERROR = 216631;  //未检测到银行卡，或卡面不全
    public static int ERRO_CODE_IDCARD_ERROR = 216633; //未检测到身份证
    public static int ERRO_CODE_DETECT_ERROR = 216634;
    public static int ERRO_CODE_INTERNAL_ERROR = 282000; //图片中文字内容过多，请裁剪后识别 ！
    public static int ERRO_CODE_TARGET_DETECT_ERROR = 282102;
    public static int ERRO_CODE_TARGET_RECOGNIZE_ERROR = 282103;
    public static int ERRO_CODE_IMAGE_RECOGNIZE_ERROR = 282810;  //图像识别失败
    public static int ERRO_CODE_CUSTOM_RECOGNIZE_ERROR = 999999;  //自定义  未知异常

    /**
     * Calls equals on the argument, so a null status throws NullPointerException.
     * IMAGE_STATUS_NORMAL has no branch, so "normal" falls to the else and returns 未知错误-normal
     * like any unmatched string.
     */
    public static String status2Message(String erroMessage) {
        if (erroMessage.equals(IMAGE_STATUS_REVERSED_SIDE)) {
            return "身份证正反面颠倒";
        } else if (erroMessage.equals(IMAGE_STATUS_NON_IDCARD)) {
            return "上传的图片中不包含身份证";
        } else if (erroMessage.equals(IMAGE_STATUS_BLURRED)) {
            return "身份证模糊";
        } else if (erroMessage.equals(IMAGE_STATUS_OTHER_TYPE_CARD)) {
            return "其他类型证照";
        } else if (erroMessage.equals(IMAGE_STATUS_OVER_EXPOSURE)) {
            return "身份证关键字段反光或过曝";
        } else if (erroMessage.equals(IMAGE_STATUS_OVER_DARK)) {
            return "身份证欠曝（亮度过低）";
        } else if (erroMessage.equals(IMAGE_STATUS_UNKNOWN)) {
            return "未知状态";
        } else {
            return "未知错误-" + erroMessage;
        }
    }
}
