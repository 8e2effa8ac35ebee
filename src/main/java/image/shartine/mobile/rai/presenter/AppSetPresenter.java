/*
 * Checks connectivity, then sends a logout or account-delete request with the stored token on
 * behalf of the settings activity. Each request shows a blocking dialog before it is sent. On
 * success the token is cleared and the login flag is set to false before the activity's matching
 * view method is called. Both requests share one failure handler.
 */
package image.shartine.mobile.rai.presenter;

import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.contract.AppSetContract;
import image.shartine.mobile.rai.core.bean.BaseResponse;
import image.shartine.mobile.rai.http.new_http.BizObservable;
import image.shartine.mobile.rai.ui.vip.AppSetActivity;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.RxUtils;

public class AppSetPresenter extends BasePresenter<AppSetContract.AppSetView> implements AppSetContract.AppSetPresenter {
    /**
     * Concrete activity reference; all view calls in this class go through it rather than through
     * the base presenter's view.
     */
    private final AppSetActivity mView;

    public AppSetPresenter(AppSetActivity mView) {
        this.mView = mView;
    }

    @Override
    public void logout() {
        // The request is skipped only when neither check reports a connection; the user gets a
        // long toast and no dialog is shown.
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
            return;
        }
        // The blocking dialog stays up until logoutLogic or the error path below dismisses it.
        mView.showNotCancelQMUITipDialog();
        // The token is read once, when the request is built; the subscription is handed to
        // setDisposable so the base presenter owns it.
        setDisposable(BizObservable.logout(MMKVCache.Companion.getToken())
                .compose(RxUtils.getTtObservableTransformer())
                .subscribe(result -> {
                    logoutLogic(result);
                }, throwable -> {
                    error(throwable);
                }));
    }

    /**
     * The dialog is dismissed first, then the login state is cleared, so logoutView already sees
     * an empty token and a false login flag.
     */
    public void logoutLogic(BaseResponse result) throws Exception {
        mView.dismissNotCancelQMUITipDialog();
        MMKVCache.Companion.get().setToken("");
        MMKVCache.Companion.get().setLogin(false);
        mView.logoutView();
    }

    /**
     * Dismisses the dialog and shows a generic toast; the token and login flag are left as they were, so the user
     * stays logged in locally.
     */
    public void error(Throwable throwable) throws Exception {
        mView.dismissNotCancelQMUITipDialog();
        Toast.makeText(BaseApp.instance, "操作出错，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteUser() {
        if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
            ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
            return;
        }
        mView.showNotCancelQMUITipDialog();
        // Mirrors logout but calls userDelete; failures go to the same error handler, so the local
        // login state survives a failed delete.
        setDisposable(BizObservable.userDelete(MMKVCache.Companion.getToken())
                .compose(RxUtils.getTtObservableTransformer())
                .subscribe(result -> {
                    deleteUserLogic(result);
                }, throwable -> {
                    error(throwable);
                }));
    }

    /**
     * Same clearing steps as logoutLogic; it ends in deleteUserView instead of logoutView.
     */
    public void deleteUserLogic(BaseResponse result) {
        mView.dismissNotCancelQMUITipDialog();
        MMKVCache.Companion.get().setToken("");
        MMKVCache.Companion.get().setLogin(false);
        mView.deleteUserView();
    }
}
