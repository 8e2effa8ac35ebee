/*
 * Refreshes the logged-in user's membership data for the recover flow. It checks login and
 * connectivity, then fetches user info with the cached token and writes the login, membership and
 * profile fields to MMKVCache. It then reports the membership result to a RecoverInfoMonitor and
 * posts a LoginEvent.
 */
package image.shartine.mobile.rai.presenter;

import com.blankj.utilcode.util.ToastUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.component.RecoverInfoMonitor;
import image.shartine.mobile.rai.contract.RecoverContract;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.utils.DateUtil;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.RxUtils;

public class RecoverPresenter extends BasePresenter<RecoverContract.RecoverView>
        implements RecoverContract.RecoverPresenter {

    @Override
    public void getUserInfo(RecoverInfoMonitor recoverInfoMonitor) {
        // A logged-out user gets no callback at all, while a missing network reports false with a
        // long toast; both exit before any request is made.
        if (!MMKVCache.Companion.isLogin()) {
            return;
        }

        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            recoverInfoMonitor.onResult(false);
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
            return;
        }

        // The base-response transformer yields UserVipInfoResponseVo values, and the BaseObserver
        // is tied to the view.
        setDisposable(
                BizObservable.userInfo(MMKVCache.Companion.getToken())
                        .compose(RxUtils.getNewThreadTransformer())
                        .compose(RxUtils.getBaseResponseTObservableTransformer())
                        .subscribeWith(new BaseObserver<UserVipInfoResponseVo>(mView) {
                            @Override
                            public void onNext(UserVipInfoResponseVo vo) {
                                MMKVCache.Companion.get().setLogin(true);
                                MMKVCache.Companion.get().setIsThirdLogin(false);

                                // The monitor is called before the end time, type and nickname are
                                // written, so a callback that reads the cache at that moment still
                                // sees the older values for those fields. Membership is true only
                                // for a non-null end time that compareNowTime accepts together
                                // with a true getVip().
                                if (vo.getVipEndTime() != null && DateUtil.compareNowTime(vo.getVipEndTime())) {
                                    MMKVCache.Companion.get().isVip(vo.getVip());
                                    recoverInfoMonitor.onResult(vo.getVip());
                                } else {
                                    MMKVCache.Companion.get().isVip(false);
                                    recoverInfoMonitor.onResult(false);
                                }

                                if (vo.getVipEndTime() != null) {
                                    MMKVCache.Companion.get().
                                            setVipEndTime(DateUtil.formatToStr(vo.getVipEndTime()));
                                }

                                MMKVCache.Companion.get().
                                        setVipType((byte) vo.getVipType().byteValue());
                                MMKVCache.Companion.get().
                                        setNickname(vo.getName());

                                // Posted last, so subscribers see every cached field updated.
                                RxBus.getInstance().post(new LoginEvent());
                            }

                            // Reports false after BaseObserver's own handling, so failures still
                            // reach the caller.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                recoverInfoMonitor.onResult(false);
                            }
                        })
        );
    }
}
