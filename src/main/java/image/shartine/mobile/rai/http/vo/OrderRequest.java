/*
 * Request body for saving an order, holding a payment channel and the chosen VIP plan id; both are
 * set in the constructor and can be changed through setters.
 */
package image.shartine.mobile.rai.http.vo;

/**
 * 创建订单请求
 */
public class OrderRequest {
    private String payChannel;
    /**
     * Boxed Long, so unlike a primitive it may be null.
     */
    private Long vipStrategyId;

    public OrderRequest(String payChannel, Long vipStrategyId) {
        this.payChannel = payChannel;
        this.vipStrategyId = vipStrategyId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public Long getVipStrategyId() {
        return vipStrategyId;
    }

    public void setVipStrategyId(Long vipStrategyId) {
        this.vipStrategyId = vipStrategyId;
    }
}
