/*
 * Holds the VIP plan list as ComboItemBean items, printed through the list's own toString.
 */
package image.shartine.mobile.rai.http.vo;

import image.shartine.mobile.rai.core.bean.ComboItemBean;

import java.util.List;

/**
 * VIP会员套餐列表
 */
public class StrategyListResponseVo {
    /**
     * Has no initial value, so getItems returns null, not an empty list, until setItems is called.
     */
    private List<ComboItemBean> items;

    public List<ComboItemBean> getItems() {
        return items;
    }

    public void setItems(List<ComboItemBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "StrategyListResponseVo{" +
                "items=" + items +
                '}';
    }
}
