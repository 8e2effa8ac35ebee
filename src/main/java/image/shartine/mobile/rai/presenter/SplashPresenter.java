/*
 * Runs the start-up work for the splash screen. It requests storage permission and reports the
 * result to the view, and it signals the view after a one-second delay. It also fetches two remote
 * configurations whose values are stored in MMKVCache, and it requests an access token whose
 * failure is reported to the view. Each network call is an independent Rx chain passed to
 * setDisposable, so the calls have no fixed order relative to one another.
 */
package image.shartine.mobile.rai.presenter;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseObserver;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.contract.SplashContract;
import image.shartine.mobile.rai.core.bean.AdConfigInfo;
import image.shartine.mobile.rai.core.bean.AppConfigDto;
import image.shartine.mobile.rai.core.bean.BaiduOCRTokenBean;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.ui.activity.SplashActivity;
import image.shartine.mobile.rai.utils.AppUtil;
import image.shartine.mobile.rai.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Splash presenter: storage permission, the remote ad and app config that fill the MMKVCache
 * switches, and the image-process access token.
 */
public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.SplashPresenter {
    /**
     * Sent as the platform argument with the app's version name in both configuration requests.
     */
    private static final String APP_TYPE = "android";

    @Override
    public void requestPermission(SplashActivity activity) {
        // The view gets the library's all flag on grant, which is false when only part of the
        // request was granted, and false on denial.
        XXPermissions.with(activity)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mView.setupPermission(all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        mView.setupPermission(false);
                    }
                });
    }

    @Override
    public void delayTo1sSeconds() {
        // Observable.timer without a scheduler argument runs on RxJava's computation scheduler, so
        // the result is moved to the main thread before the view is touched.
        setDisposable(Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> mView.delayTo1sSecondFinish()));
    }

    /**
     * A failed config leaves the switches as they were; an unset ad switch keeps the VIP gate closed.
     */
    @Override
    public void getAdConfig() {
        // The same app version name goes with both configuration requests below.
        String version = AppUtil.INSTANCE.getAppVersionName(BaseApp.instance);
        // The ad configuration and the app configuration are fetched as two separate chains, so
        // either can finish first, and a failure in one does not stop the other.
        setDisposable(BizObservable.loadAdConfig(APP_TYPE, version)
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<AdConfigInfo>(null) {
                    @Override
                    public void onNext(AdConfigInfo info) {
                        // The ad switch, the splash count and the insert count are copied straight
                        // from the response into MMKVCache.
                        MMKVCache.Companion.get().setLoadAdSwitch(info.getLoadAdSwitch());
                        MMKVCache.Companion.get().setLoadSplashNum(info.getLoadSplashNum());
                        MMKVCache.Companion.get().setLoadInsertNum(info.getLoadInsertNum());
                    }
                }));
        setDisposable(dataManager.getConfigurationParam(APP_TYPE, version)
                .compose(RxUtils.getTtObservableTransformer())
                .compose(RxUtils.getBaseResponseTObservableTransformer())
                .subscribeWith(new BaseObserver<AppConfigDto>(null) {
                    @Override
                    public void onNext(AppConfigDto config) {
                        // Only the interface-replace flag is read from the app configuration.
                        MMKVCache.Companion.get().setInterfaceReplace(config.getIsInterfaceReplace());
                    }
                }));
    }

    /**
     * Runs once the user has agreed; a failure sends the splash on to the main screen.
     */
    @Override
    public void getBaiduAccessTokenInfo(String client_id, String client_secret) {
        // The token payload is ignored in onNext; the view hears only of failure, through
        // requestError, after BaseObserver's own error handling has run.
        setDisposable(dataManager.getBaiduOCRTokenBean(client_id, client_secret)
                .compose(RxUtils.getTtObservableTransformer())
                .subscribeWith(new BaseObserver<Object>(null) {
                    @Override
                    public void onNext(Object token) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.requestError();
                    }
                }));
    }
}
