package image.shartine.mobile.rai.http.vo;

import java.util.Map;

/**
 * 保存订单返回: the order number, the WeChat Pay request fields, and the Alipay order string.
 */
public class SaveOrderResponse {
    /**
     * outTradeNo is what QueryOrderRequest later sends to check this order.
     */
    private String outTradeNo;
    /**
     * Null when the answer has no wxPay key.
     */
    private Map<String, String> wxPay;
    private String body;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public Map<String, String> getWxPay() {
        return wxPay;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "SaveOrderResponse{" +
                "outTradeNo='" + outTradeNo + '\'' +
                ", wxPay=" + wxPay +
                ", body='" + body + '\'' +
                '}';
    }
}
