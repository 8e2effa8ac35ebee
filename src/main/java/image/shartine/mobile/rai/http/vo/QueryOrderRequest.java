package image.shartine.mobile.rai.http.vo;

/**
 * 查询订单请求: the order number from the saved order and the pay channel it was paid through.
 */
public class QueryOrderRequest {
    /**
     * Field names are the JSON keys of the request.
     */
    private String outTradeNo;
    private String payChannel;

    public QueryOrderRequest(String outTradeNo, String payChannel) {
        this.outTradeNo = outTradeNo;
        this.payChannel = payChannel;
    }
}
