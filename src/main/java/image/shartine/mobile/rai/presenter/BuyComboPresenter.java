/*
 * Runs the plan purchase screen. It loads the plan list, creates an order for a pay channel, and
 * after payment queries the order and then refreshes the user's VIP data into MMKVCache. Bus
 * events for login, payment and user-info updates are forwarded to the activity on the main
 * thread. The subscriptions start in the constructor, and every request is registered through
 * setDisposable. Each request shows a progress dialog that its success or error path dismisses.
 */
package image.shartine.mobile.rai.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.contract.BuyComboContract;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.core.event.PayEvent;
import image.shartine.mobile.rai.core.event.UpdateUserInfoEvent;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.http.vo.OrderRequest;
import image.shartine.mobile.rai.http.vo.QueryOrderRequest;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyRequest;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.ui.vip.ComboActivity;
import image.shartine.mobile.rai.utils.DateUtil;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BuyComboPresenter extends BasePresenter<BuyComboContract.BuyComboView> implements BuyComboContract.BuyComboPresenter {
    /**
     * Concrete activity; it is also passed to each BaseObserver.
     */
    private ComboActivity mView;

    public BuyComboPresenter(ComboActivity activity) {
        this.mView = activity;
        // Subscribing here means bus events are delivered as soon as the presenter exists, before
        // any request is made.
        initData();
    }

    public void initData() {
        // Each bus subscription switches to the main thread before its notify method calls into
        // the activity.
        setDisposable(RxBus.getInstance().toFlowable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyLoginEvent));
        setDisposable(RxBus.getInstance().toFlowable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyPayEvent));
        setDisposable(RxBus.getInstance().toFlowable(UpdateUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyUpdateUserInfoEvent));
    }

    @Override
    public void loadVipInfo() {
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
            return;
        }
        mView.showNotCancelQMUITipDialog();
        // On failure the error is logged and the blocking dialog is dismissed so the screen is not
        // left blocked.
        setDisposable(BizObservable.strategyList(new StrategyRequest("image.shartine.mobile", "oppo"))
                .compose(RxUtils.getTtObservableTransformer())
                .subscribe((response -> {
                    LogUtils.w("TAG", "strategyListResponseVo = " + response);
                    mView.strategyList(response);
                    mView.dismissNotCancelQMUITipDialog();
                }), throwable -> {
                    LogUtils.w("TAG", "strategyList onError: " + throwable.getMessage());
                    mView.dismissNotCancelQMUITipDialog();
                }));
    }

    @Override
    public void saveOrder(String payChannel, Long strategyId) {
        mView.showNotCancelQMUITipDialog();
        OrderRequest orderRequest = new OrderRequest(payChannel, strategyId);
        // After both transformers the stream carries a SaveOrderResponse, as the observer's type
        // shows.
        setDisposable(BizObservable.saveOrder(MMKVCache.Companion.getToken(), orderRequest)
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<SaveOrderResponse>(mView) {
                    @Override
                    public void onNext(SaveOrderResponse saveOrderResponse) {
                        LogUtils.w("TAG", "saveOrderResponse = " + saveOrderResponse);
                        // Only the exact string "alipay" takes the Alipay path; any other channel,
                        // including a different casing, goes to the WeChat view. payChannel must
                        // not be null here.
                        if (payChannel.equals("alipay")) {
                            mView.saveOrderAlipayView(saveOrderResponse);
                        } else {
                            mView.saveOrderWechatView(saveOrderResponse);
                        }
                        mView.dismissNotCancelQMUITipDialog();
                    }

                    @Override
                    public void onError(Throwable th) {
                        // The base observer's handling runs before the dialog is dismissed.
                        super.onError(th);
                        mView.dismissNotCancelQMUITipDialog();
                        LogUtils.w("TAG", "onError: " + th.getMessage());
                    }
                }));
    }

    @Override
    public void queryOrder(String orderNo, String statusForSuccess) {
        LogUtils.w("devlog", "queryOrder orderNo = " + orderNo);
        // This progress dialog, not the blocking tip dialog, is dismissed in onNext or onError.
        mView.showWheelProgressDialog(0, "devlog");
        QueryOrderRequest request = new QueryOrderRequest(orderNo, statusForSuccess);
        // The query response is unwrapped and then chained through flatMap into a user-info fetch;
        // getUserDetailBean ignores the unwrapped value. The second unwrap yields the
        // UserVipInfoResponseVo.
        setDisposable(BizObservable.queryOrder(MMKVCache.Companion.getToken(), request)
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .flatMap((v) -> this.getUserDetailBean(v))
                .compose(RxUtils.getNewThreadTransformer())
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<UserVipInfoResponseVo>(mView) {
                    @Override
                    public void onNext(UserVipInfoResponseVo userVipInfoResponseVo) {
                        LogUtils.w("devlog", "userVipInfoResponseVo = " + userVipInfoResponseVo);
                        mView.dismissWheelProgressDialog();
                        // A successful query marks the user as logged in through a non-third-party
                        // login.
                        MMKVCache.Companion.get().setLogin(true);
                        MMKVCache.Companion.get().setIsThirdLogin(false);
                        // The server's VIP flag is stored only when an end time exists and
                        // compareNowTime accepts it; otherwise VIP is forced to false.
                        if (userVipInfoResponseVo.getVipEndTime() != null && DateUtil.compareNowTime(userVipInfoResponseVo.getVipEndTime())) {
                            MMKVCache.Companion.get().isVip(userVipInfoResponseVo.getVip());
                        } else {
                            MMKVCache.Companion.get().isVip(false);
                        }
                        // With no end time the previously stored end time is kept.
                        if (userVipInfoResponseVo.getVipEndTime() != null) {
                            MMKVCache.Companion.get().setVipEndTime(DateUtil.formatToStr(userVipInfoResponseVo.getVipEndTime()));
                        }
                        // getVipType must not be null; byteValue keeps only the low 8 bits, so 1
                        // stays 1 but 300 would become 44.
                        MMKVCache.Companion.get().setVipType(userVipInfoResponseVo.getVipType().byteValue());
                        MMKVCache.Companion.get().setNickname(userVipInfoResponseVo.getName());
                        mView.queryOrderView("result");
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        LogUtils.w("devlog", "th = " + th.getMessage());
                        mView.dismissWheelProgressDialog();
                    }
                }));
    }

    /**
     * Called on the main thread from the bus subscription in initData, as are the two methods
     * below.
     */
    public void notifyPayEvent(PayEvent payEvent) {
        mView.payEventView(payEvent);
    }

    public void notifyLoginEvent(LoginEvent loginEvent) {
        mView.loginEventView(loginEvent);
    }

    public void notifyUpdateUserInfoEvent(UpdateUserInfoEvent updateUserInfoEvent) {
        mView.updateUserInfoEventView(updateUserInfoEvent);
    }

    /**
     * The token is read when the flatMap runs, which is after the order query has returned.
     */
    public Observable<BaseResponse<UserVipInfoResponseVo>> getUserDetailBean(String message) {
        return BizObservable.userInfo(MMKVCache.Companion.getToken());
    }
}
