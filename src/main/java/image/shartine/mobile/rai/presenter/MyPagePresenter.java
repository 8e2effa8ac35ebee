/*
 * Bridges app-wide RxBus events and two network requests to the my-page view. setView stores the
 * view, then subscribes five bus event types, and each is forwarded on the main thread to a
 * matching view callback. loadVipInfo fetches a strategy list and hands the whole response to the
 * view. getUserInfo refreshes the cached login and membership fields in MMKVCache, reports a
 * membership result to the caller's RecoverInfoMonitor and posts a LoginEvent.
 */
package image.shartine.mobile.rai.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.component.RecoverInfoMonitor;
import image.shartine.mobile.rai.contract.MyPageContract;
import image.shartine.mobile.rai.core.bean.ComboItemBean;
import image.shartine.mobile.rai.core.event.AppHaveNewVersionEvent;
import image.shartine.mobile.rai.core.event.FeedBackReadEvent;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.core.event.LogoutEvent;
import image.shartine.mobile.rai.core.event.UpdateUserInfoEvent;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;
import image.shartine.mobile.rai.http.vo.StrategyRequest;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.utils.DateUtil;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MyPagePresenter extends BasePresenter<MyPageContract.MyPageView> implements MyPageContract.MyPagePresenter {

    /**
     * Stores the view before subscribing, so the handlers, which dereference mView, never run
     * against an unset view; each call adds a fresh set of five subscriptions, so calling it twice
     * delivers every event twice.
     */
    @Override
    public void setView(MyPageContract.MyPageView view) {
        super.setView(view);
        initData();
    }

    /**
     * Every subscription switches to the Android main thread before calling the view, so view
     * callbacks run on the UI thread whatever thread posted the event.
     */
    private void initData() {
        setDisposable(RxBus.getInstance()
                .toFlowable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loginEvent)
        );

        setDisposable(RxBus.getInstance()
                .toFlowable(UpdateUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updataUserInfoEvent)
        );

        setDisposable(RxBus.getInstance()
                .toFlowable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::logoutEvent)
        );

        setDisposable(RxBus.getInstance()
                .toFlowable(AppHaveNewVersionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::appHaveNewVersionEvent)
        );

        setDisposable(RxBus.getInstance()
                .toFlowable(FeedBackReadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::feedBackReadEvent)
        );
    }

    public void loginEvent(LoginEvent loginEvent) {
        mView.loginEvent();
    }

    public void updataUserInfoEvent(UpdateUserInfoEvent updateUserInfoEvent) {
        mView.updataUserInfoEvent();
    }

    public void logoutEvent(LogoutEvent logoutEvent) {
        mView.logoutEvent();
    }

    public void appHaveNewVersionEvent(AppHaveNewVersionEvent appHaveNewVersionEvent) {
        mView.appHaveNewVersionEvent();
    }

    /**
     * Unlike the other handlers, this one passes a fixed 0 to the view instead of anything taken
     * from the event.
     */
    public void feedBackReadEvent(FeedBackReadEvent feedBackReadEvent) {
        mView.feedBackReadEvent(0);
    }

    @Override
    public void loadVipInfo() {
        // The request values are fixed literals; each response is logged and then passed to the
        // view unfiltered.
        setDisposable(BizObservable.strategyList(new StrategyRequest("image.shartine.mobile", "oppo"))
                .compose(RxUtils.getTtObservableTransformer())
                .subscribe(new Consumer<StrategyListBaseResponse<ComboItemBean>>() {
                    @Override
                    public void accept(StrategyListBaseResponse<ComboItemBean> response) throws Exception {
                        LogUtils.w(TAG, "strategyListResponseVo = " + response);
                        mView.strategyList(response);
                    }
                }));
    }

    /**
     * Returns without touching the monitor when no user is logged in, so callers get no result in
     * that case; the other paths report through onResult.
     */
    @Override
    public void getUserInfo(RecoverInfoMonitor recoverInfoMonitor) {
        if (!MMKVCache.Companion.isLogin()) {
            return;
        }

        // Bails out only when both the Wi-Fi and the general connectivity checks fail, reporting
        // false and showing a long toast before any request is made.
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            recoverInfoMonitor.onResult(false);
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
            return;
        }

        // The cached token authenticates the request, and the base-response transformer yields the
        // UserVipInfoResponseVo that onNext receives.
        setDisposable(
                BizObservable.userInfo(MMKVCache.Companion.getToken())
                        .compose(RxUtils.getNewThreadTransformer())
                        .compose(RxUtils.getBaseResponseTObservableTransformer())
                        .subscribeWith(new BaseObserver<UserVipInfoResponseVo>(mView) {
                            @Override
                            public void onNext(UserVipInfoResponseVo vo) {
                                // A successful fetch marks the session as a regular logged-in one
                                // and overwrites any third-party login flag.
                                MMKVCache.Companion.get().setLogin(true);
                                MMKVCache.Companion.get().setIsThirdLogin(false);

                                // The end time is cached only when present, so a null leaves the
                                // previously stored string in place.
                                if (vo.getVipEndTime() != null) {
                                    MMKVCache.Companion.get().
                                            setVipEndTime(DateUtil.formatToStr(vo.getVipEndTime()));
                                }
                                MMKVCache.Companion.get().
                                        setVipType((byte) vo.getVipType().byteValue());
                                MMKVCache.Companion.get().
                                        setNickname(vo.getName());

                                // Membership counts only when an end time exists and
                                // compareNowTime accepts it; otherwise both the cache and the
                                // monitor get false. Example: a null end time skips compareNowTime
                                // entirely and reports false even if getVip() is true.
                                if (vo.getVipEndTime() != null && DateUtil.compareNowTime(vo.getVipEndTime())) {
                                    MMKVCache.Companion.get().isVip(vo.getVip());
                                    LogUtils.w("devtester", "onNext = $it1");
                                    recoverInfoMonitor.onResult(vo.getVip());
                                } else {
                                    LogUtils.w("devtester", "onNext = $it2");
                                    MMKVCache.Companion.get().isVip(false);
                                    recoverInfoMonitor.onResult(false);
                                }
                                // Posted after the cache writes, so LoginEvent subscribers read
                                // the refreshed values; this includes this presenter's own
                                // subscription, which calls mView.loginEvent().
                                RxBus.getInstance().post(new LoginEvent());
                            }

                            // Lets BaseObserver handle the error first, then reports false so the
                            // caller still gets a result after a failure.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtils.w("devtester", "onNext = $it3");
                                recoverInfoMonitor.onResult(false);
                            }
                        })
        );
    }

    @Override
    public void setMyPagePresenter2() {

    }

    @Override
    public void setMyPagePresenter3() {

    }

    @Override
    public void setMyPagePresenter4() {

    }

    @Override
    public void setMyPagePresenter5() {

    }
}
