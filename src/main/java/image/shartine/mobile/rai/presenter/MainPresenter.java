/*
 * Drives the main screen. The constructor stores the view and subscribes, on the main thread, to
 * four RxBus event types, each routed to its own handler method. getUserInfo refreshes the cached
 * login and VIP fields in MMKVCache from the server when a login is cached. It then posts a
 * LoginEvent on RxBus, which this presenter's own LoginEvent subscription also receives.
 */
package image.shartine.mobile.rai.presenter;

import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.contract.MainContract;
import image.shartine.mobile.rai.core.bean.StatusBarIconEvent;
import image.shartine.mobile.rai.core.event.AddUserAppNumEvent;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.core.event.TabEvent;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.utils.DateUtil;
import image.shartine.mobile.rai.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class MainPresenter extends BasePresenter<MainContract.MainView>
        implements MainContract.MainPresenter {

    private static final String TAG = "MainPresenter";

    /**
     * The subscriptions start in the constructor, so they exist as soon as the presenter does.
     */
    public MainPresenter(MainContract.MainView mView) {
        super.setView(mView);
        initMainData();
    }

    private void initMainData() {
        setDisposable(
                RxBus.getInstance()
                        .toFlowable(StatusBarIconEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::dealStatusBarIconEvent)
        );

        setDisposable(
                RxBus.getInstance()
                        .toFlowable(TabEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::dealTabEvent)
        );

        setDisposable(
                RxBus.getInstance()
                        .toFlowable(LoginEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::dealLoginEvent)
        );

        setDisposable(
                RxBus.getInstance()
                        .toFlowable(AddUserAppNumEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::dealAddUserAppNumBean)
        );
    }

    /**
     * Declared to throw Exception to match RxJava's Consumer.accept, which lets the method
     * references above serve as subscribers.
     */
    public void dealStatusBarIconEvent(StatusBarIconEvent event) throws Exception {
    }

    public void dealTabEvent(TabEvent event) throws Exception {
    }

    public void dealLoginEvent(LoginEvent event) throws Exception {

    }

    public void dealAddUserAppNumBean(AddUserAppNumEvent event) {

    }

    // 获取用户信息
    @Override
    public void getUserInfo() {
        // The whole call is skipped when no login is cached, so nothing is requested and no
        // LoginEvent is posted.
        if (MMKVCache.Companion.isLogin()) {
            setDisposable(BizObservable.userInfo(MMKVCache.Companion.getToken())
                    .compose(RxUtils.getNewThreadTransformer())
                    .compose(RxUtils.getBaseResponseTObservableTransformer())
                    .subscribeWith(new BaseObserver<UserVipInfoResponseVo>(mView) {
                        @Override
                        public void onNext(@NonNull UserVipInfoResponseVo userVipInfoResponseVo) {
                            MMKVCache.Companion.get().setLogin(true);
                            MMKVCache.Companion.get().setIsThirdLogin(false);
                            // The server's vip flag is kept only when an end time exists and
                            // DateUtil.compareNowTime accepts it; a null end time, or one it
                            // rejects, stores false.
                            if (userVipInfoResponseVo.getVipEndTime() != null && DateUtil.compareNowTime(userVipInfoResponseVo.getVipEndTime())) {
                                MMKVCache.Companion.get().isVip(userVipInfoResponseVo.getVip());
                            } else {
                                MMKVCache.Companion.get().isVip(false);
                            }

                            // A null end time leaves any previously stored end time in place.
                            if (userVipInfoResponseVo.getVipEndTime() != null) {
                                MMKVCache.Companion.get().setVipEndTime(DateUtil.formatToStr(userVipInfoResponseVo.getVipEndTime()));
                            }

                            // byteValue keeps only the low 8 bits, so a vip type of 300 would be
                            // stored as 44.
                            MMKVCache.Companion.get().setVipType(userVipInfoResponseVo.getVipType().byteValue());
                            MMKVCache.Companion.get().setNickname(userVipInfoResponseVo.getName());

                            // Posted after every cache field is written, so subscribers read the
                            // updated values.
                            RxBus.getInstance().post(new LoginEvent());
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                        }
                    })
            );
        }
    }
}
