/*
 * Defines the purchase screen's contract. The presenter loads VIP details, saves an order for a
 * chosen package with an optional coupon, and queries whether an order was paid. The view receives
 * login, user-update and pay events, the package list, and the saved-order response split into
 * Alipay and WeChat callbacks. It also receives the final paid result as a string.
 */
package image.shartine.mobile.rai.contract;

import image.shartine.mobile.rai.base.AbstractPresenter;
import image.shartine.mobile.rai.base.AbstractView;
import image.shartine.mobile.rai.core.bean.ComboItemBean;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.core.event.PayEvent;
import image.shartine.mobile.rai.core.event.UpdateUserInfoEvent;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;

public interface BuyComboContract {
    interface BuyComboPresenter extends AbstractPresenter<BuyComboView> {

        /**
         * 查询个人VIP身份等信息
         */
        void loadVipInfo();

        /**
         * 保存订单
         */
        void saveOrder(String countId, Long couponId);

        /**
         * 查询订单支付结果
         */
        void queryOrder(String orderId, String payOrderId);
    }

    interface BuyComboView extends AbstractView {

        /**
         * 登录成功
         */
        void loginEventView(LoginEvent event);
        /**
         * 更新用户信息等
         */
        void updateUserInfoEventView(UpdateUserInfoEvent event);

        /**
         * 支付操作结束后
         */
        void payEventView(PayEvent event);

        /**
         * 套餐
         */
        void strategyList(StrategyListBaseResponse<ComboItemBean> response);
        /**
         * 查询订单支付结果（支付完成）
         */
        void queryOrderView(String package_xl_no);

        /**
         * 支付宝下单
         */
        void saveOrderAlipayView(SaveOrderResponse data);

        /**
         * 微信下单
         */
        void saveOrderWechatView(SaveOrderResponse data);
    }
}
