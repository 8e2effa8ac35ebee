/*
 * Runs both kinds of login through one chain: check the network, show a dialog that cannot be
 * cancelled, log in, store the token, then fetch user info with that token. Only after the user
 * info arrives are login, VIP state and name written to MMKVCache and loginSuccess called. Each
 * answer passes through RxUtils' base-response transformer before use. A failure anywhere in the
 * chain ends in onError, which closes the dialog and calls loginFailed. The token is saved before
 * user info is fetched, so it stays saved even when that second call fails.
 */
package image.shartine.mobile.rai.presenter;

import com.blankj.utilcode.util.ToastUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.contract.LoginContract;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.core.bean.LoginBean;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.http.vo.LoginRequest;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;
import image.shartine.mobile.rai.http.vo.UserVipInfoResponseVo;
import image.shartine.mobile.rai.ui.vip.LoginActivity;
import image.shartine.mobile.rai.utils.DateUtil;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.RxUtils;

import io.reactivex.Observable;

/**
 * Presenter for the login screen: logs in by account or through QQ/WeChat, keeps the token, then
 * refreshes the VIP state from the user info before telling the view.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
    /**
     * Held as the concrete activity, not the view interface, for its dialog methods.
     */
    private final LoginActivity mView;

    public LoginPresenter(LoginActivity mView) {
        this.mView = mView;
    }

    @Override
    public void login(String userName, String password) {
        // false marks an account login; it is later stored as the third-login flag.
        loginLogic(BizObservable.login(new LoginRequest(userName, password)), false);
    }

    @Override
    public void thirdLogin(ThirdLoginRequestVo vo) {
        loginLogic(BizObservable.thirdLogin(vo), true);
    }

    private void loginLogic(Observable<BaseResponse<LoginBean>> loginObservable, boolean isThirdLogin) {
        // Stops only when both checks fail. Then no dialog is shown, only a toast.
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
            return;
        }
        mView.showNotCancelQMUITipDialog();
        setDisposable(loginObservable
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .flatMap(loginBean -> {
                    // Saved before the user-info call, which is sent with the same token.
                    MMKVCache.Companion.get().setToken(loginBean.getToken());
                    return BizObservable.userInfo(loginBean.getToken());
                })
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .compose(RxUtils.getTtObservableTransformer())
                .subscribeWith(new BaseObserver<UserVipInfoResponseVo>(mView) {
                    @Override
                    public void onNext(UserVipInfoResponseVo vo) {
                        mView.dismissNotCancelQMUITipDialog();
                        MMKVCache.Companion.get().setLogin(true);
                        MMKVCache.Companion.get().setIsThirdLogin(isThirdLogin);
                        // VIP only when an end time exists and compareNowTime accepts it; then the
                        // server's flag decides. Without an end time the user is stored as not
                        // VIP, whatever the flag says.
                        if (vo.getVipEndTime() != null && DateUtil.compareNowTime(vo.getVipEndTime())) {
                            MMKVCache.Companion.get().isVip(vo.getVip());
                        } else {
                            MMKVCache.Companion.get().isVip(false);
                        }
                        // The end time is stored formatted, and only when present; otherwise the
                        // value stored before stays.
                        if (vo.getVipEndTime() != null) {
                            MMKVCache.Companion.get().setVipEndTime(DateUtil.formatToStr(vo.getVipEndTime()));
                        }
                        // The VIP type is narrowed to a byte for storage.
                        MMKVCache.Companion.get().setVipType(vo.getVipType().byteValue());
                        MMKVCache.Companion.get().setNickname(vo.getName());
                        mView.loginSuccess();
                    }

                    @Override
                    public void onError(Throwable th) {
                        // The base observer's handling runs first. Then the dialog opened before
                        // the request is closed, so the screen can be used again.
                        super.onError(th);
                        mView.dismissNotCancelQMUITipDialog();
                        mView.loginFailed();
                    }
                }));
    }
}
