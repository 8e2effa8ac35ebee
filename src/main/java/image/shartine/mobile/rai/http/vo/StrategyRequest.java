/*
 * Body of the plans call: the app package and the channel the plans are listed for.
 */
package image.shartine.mobile.rai.http.vo;

/**
 * VIP会员套餐列表请求
 */
public class StrategyRequest {
    private String appPackage;
    private String channel;

    public StrategyRequest(String appPackage, String channel) {
        this.appPackage = appPackage;
        this.channel = channel;
    }
}
