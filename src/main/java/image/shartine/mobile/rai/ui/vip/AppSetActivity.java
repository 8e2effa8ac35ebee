/*
 * Settings screen that links to the privacy and user-service pages and, only when a non-empty
 * token is stored, offers logout and account deletion. Both of those actions first go through a
 * confirmation PromptDialog that is built once and then reused, and only then call the presenter.
 * Logout also revokes WeChat and QQ authorization through UMShareAPI. When logoutView or
 * deleteUserView is called back, a LogoutEvent is posted on RxBus and the screen finishes.
 * initialization must have set the presenter before any confirm button can be pressed.
 */
package image.shartine.mobile.rai.ui.vip;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseActivity;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.contract.AppSetContract;
import image.shartine.mobile.rai.core.event.LogoutEvent;
import image.shartine.mobile.rai.dialog.PromptDialog;
import image.shartine.mobile.rai.presenter.AppSetPresenter;
import image.shartine.mobile.rai.utils.OtherUtil;
import image.shartine.mobile.rai.utils.StatusBarUtil;

import java.util.Map;

public class AppSetActivity extends BaseActivity<AppSetPresenter> implements AppSetContract.AppSetView, View.OnClickListener {

    public Button btnLogout;
    public TextView tvNavigationBarCenter;
    public LinearLayout llItemUnsubscribe;
    public LinearLayout llItemYinsi;
    public LinearLayout llItemUserService;

    @Override
    public void initialization() {
        // An existing presenter is kept, so calling initialization again does not replace it.
        if (presenter == null) {
            presenter = new AppSetPresenter(this);
        }
        initView();
    }

    private void initView() {
        btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
        // The title and back-arrow ids come from image.shartine.mobile.R rather than the rai R,
        // and onClick compares against the same class, so both places must change together.
        tvNavigationBarCenter = findViewById(image.shartine.mobile.R.id.lzl_tv_navigation_bar_center);
        llItemUnsubscribe = findViewById(R.id.ll_item_unsubscribe);
        llItemUnsubscribe.setOnClickListener(this);
        llItemYinsi = findViewById(R.id.ll_item_yinsi);
        llItemYinsi.setOnClickListener(this);
        llItemUserService = findViewById(R.id.ll_item_user_service);
        llItemUserService.setOnClickListener(this);
        findViewById(image.shartine.mobile.R.id.lzl_iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void setData() {
        StatusBarUtil.setActivityWindow(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("设置");
        // An empty token hides both entries, so the logout and delete dialogs cannot be opened
        // from this screen while logged out.
        if (MMKVCache.Companion.getToken().length() > 0) {  //已经登录
            btnLogout.setVisibility(View.VISIBLE);
            llItemUnsubscribe.setVisibility(View.VISIBLE);
        } else {                                            //未登录
            btnLogout.setVisibility(View.GONE);
            llItemUnsubscribe.setVisibility(View.GONE);
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_my_set;
    }

    @Override
    public void onClick(View v) {
        if (isAgainClick()) {
            int id = v.getId();
            if (id == R.id.btn_logout) {
                logout();
            } else if (id == R.id.ll_item_unsubscribe) {
                deleteUser();
            } else if (id == R.id.ll_item_yinsi) {
                OtherUtil.INSTANCE.startPrivacyDetail(this);
            } else if (id == R.id.ll_item_user_service) {
                OtherUtil.INSTANCE.startRegisterProtocol(this);
            } else if (id == image.shartine.mobile.R.id.lzl_iv_navigation_bar_left) {
                finish();
            }
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(String message) {

    }

    /**
     * Both dialogs are null until first used and then kept for the life of the activity.
     */
    public PromptDialog deleteUserDialog;
    public PromptDialog promptDialog;

    private void deleteUser() {
        // The listener is attached only when the dialog is first built, so each later click just
        // shows the same dialog again.
        if (deleteUserDialog == null) {
            deleteUserDialog = new PromptDialog(AppSetActivity.this, "确定要注销您的账户？\n注销后账户将永久无效无法正常使用", "不了", "是的");
            deleteUserDialog.setOnDialogClickListener(new PromptDialog.OnClickListener() {
                @Override
                public void determine() {
                    deleteUserDialog.dismiss();
                    // The dialog is dismissed before the request starts; the outcome comes back
                    // through deleteUserView.
                    presenter.deleteUser();
                }

                @Override
                public void cancel() {
                    deleteUserDialog.dismiss();
                }
            });
        }
        deleteUserDialog.showView();
    }


    private void logout() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(AppSetActivity.this, "您确定退出登录吗？", "取消", "是的");
            promptDialog.setOnDialogClickListener(new PromptDialog.OnClickListener() {
                @Override
                public void determine() {
                    promptDialog.dismiss();
                    // Both revocations share umAuthListener, whose callbacks are all empty, so
                    // presenter.logout runs right away whatever those calls return.
                    UMShareAPI.get(AppSetActivity.this).deleteOauth(AppSetActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    UMShareAPI.get(AppSetActivity.this).deleteOauth(AppSetActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                    presenter.logout();
                }

                @Override
                public void cancel() {
                    promptDialog.dismiss();
                }
            });
        }
        promptDialog.showView();
    }

    @Override
    public void logoutView() {
        // Other subscribers learn of the logout from this event, and finish then closes the
        // settings screen.
        RxBus.getInstance().post(new LogoutEvent());
        finish();
    }

    /**
     * One listener instance serves both deleteOauth calls.
     */
    public UMAuthListener umAuthListener = new UMAuthListenerImpl();

    /**
     * Being a static nested class, it keeps no reference to the activity.
     */
    public static class UMAuthListenerImpl implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    }

    @Override
    public void deleteUserView() {
        // Account deletion ends the same way as logout, with the same event and the same finish.
        RxBus.getInstance().post(new LogoutEvent());
        finish();
    }
}
