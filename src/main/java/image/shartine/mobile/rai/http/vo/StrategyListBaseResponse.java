/*
 * Answer of the plans call, read through its result list alone; it has no code or message field.
 */
package image.shartine.mobile.rai.http.vo;

import java.util.List;

/**
 * VIP会员套餐列表返回: the plans come in result.
 */
public class StrategyListBaseResponse<T> {
    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "StrategyListBaseResponse{" +
                "result=" + result +
                '}';
    }
}
