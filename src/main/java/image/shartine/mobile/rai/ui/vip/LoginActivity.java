/*
 * Login screen offering account-and-password login and QQ or WeChat login through the UMShareAPI
 * social SDK, with a LoginPresenter doing the login work. On init it registers itself with
 * ActivityCollector, binds its views and clears any stored QQ and WeChat authorization, and
 * setData then shows the privacy dialog until the user agrees. Account login goes through submit
 * to presenter.login. Social login fetches the user's platform info, and UMAuthListenerImpl1 turns
 * it into a ThirdLoginRequestVo for presenter.thirdLogin. The presenter reports back through
 * loginSuccess or loginFailed, while onActivityResult hands activity results on to the SDK.
 */
package image.shartine.mobile.rai.ui.vip;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseActivity;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.component.ActivityCollector;
import image.shartine.mobile.rai.contract.LoginContract;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.dialog.PrivacyDialog;
import image.shartine.mobile.rai.http.vo.ThirdLoginRequestVo;
import image.shartine.mobile.rai.presenter.LoginPresenter;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.OtherUtil;
import image.shartine.mobile.rai.utils.StatusBarUtil;

import java.util.Map;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Agreement checkbox; every login path stops with a toast while it is unchecked.
     */
    private CheckBox ivSelect;
    public XEditText edKey;
    public XEditText edUserName;

    public PrivacyDialog mPrivacyDialog;
    /**
     * Receives platform info for both QQ and WeChat login and hands it to the presenter as a
     * third-party login request.
     */
    public UMAuthListener umAuthListenerImpl1 = new UMAuthListenerImpl1();
    /**
     * Its callbacks are all empty; it is used only when clearing authorizations after a failed
     * login.
     */
    public UMAuthListener umAuthListenerImpl2 = new UMAuthListenerImpl2();

    /**
     * Read from the "bool" intent extra in setData and passed on unchanged to ComboActivity when a
     * non-VIP user logs in.
     */
    private boolean isMyvip = false;

    /**
     * Callbacks for the authorization deletions made in auth(); none of them acts on the result.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //清除授权
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权错误的回调
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
        }
    };

    @Override
    public void error(String content) {

    }

    @Override
    public void initialization() {
        // The same null guard is repeated in thirdLoginLogic before any third-party login.
        if (presenter==null){
            presenter=new LoginPresenter(this);
        }
    }

    @Override
    public void init() {
        super.init();
        ActivityCollector.Companion.get().addLoginAndCombo(this);
        initView();
        // Clears stored QQ and WeChat authorizations, so a later social login has to authorize
        // again.
        auth();
    }


    private void auth() {
        // These flags hold isAuthorize results, not installation checks; only platforms reported
        // as authorized get a deleteOauth call.
        boolean app_installed = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.QQ);
        boolean app_installed1 = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
        if (app_installed) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, authListener);
        }

        if (app_installed1) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    private void initView() {
        findViewById(R.id.re_weixin_login).setOnClickListener(this); //微信登陆
        findViewById(R.id.re_qq_login).setOnClickListener(this);     //QQ登陆
        findViewById(R.id.tv_agreement).setOnClickListener(this);//用户协议
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);//隐私政策
        findViewById(R.id.btn_submit).setOnClickListener(this);//账号登录
        edUserName = findViewById(R.id.ed_user_name);
        edKey = findViewById(R.id.ed_key);
        // The back arrow and checkbox ids come from the image.shartine.mobile R class rather than
        // this module's R.
        findViewById(image.shartine.mobile.R.id.iv_navigation_bar_left).setOnClickListener(this);

        ivSelect = findViewById(image.shartine.mobile.R.id.iv_select);
    }

    @Override
    public int getView() {
        return R.layout.activity_login_v1;
    }

    @Override
    public void setData() {
        StatusBarUtil.setSystemUiVisibility(getWindow(), getResources().getColor(R.color.bg_app),1.0f);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bg_app));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so dark status-bar icons are
        // only requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Until the user agrees, the dialog appears on every visit; declining closes this screen.
        if (!MMKVCache.Companion.isAgreePrivacy()) {
            showPrivacyDialog();
        }

        isMyvip = getIntent().getBooleanExtra("bool", false);

    }

    @Override
    public void onClick(View v) {
        // When isAgainClick returns false the click is dropped, for every button.
        if (!isAgainClick()) return;
        int id = v.getId();
        if (id == R.id.btn_submit) { //账号登录
            submit();
        } else if (id == image.shartine.mobile.R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.re_qq_login || id == R.id.ll_container_qq) { //QQ登陆
            if (ivSelect.isChecked()) {
                if (NetWorkUtils.isWifiConnected(BaseApp.instance) || NetWorkUtils.isNetConnected(BaseApp.instance)) {
                    UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListenerImpl1);
                } else {
                    ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
                }
            } else {
                ToastUtils.showShort("请勾选用户协议和隐私政策");
            }
        } else if (id == R.id.re_weixin_login || id == R.id.ll_container_wechat) { //微信登陆
            if (ivSelect.isChecked()) {
                if (NetWorkUtils.isWifiConnected(BaseApp.instance) || NetWorkUtils.isNetConnected(BaseApp.instance)) {
                    UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListenerImpl1);
                } else {
                    ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
                }
            } else {
                ToastUtils.showShort("请勾选用户协议和隐私政策");
            }
        } else if (id == R.id.tv_agreement) { //用户协议
            OtherUtil.INSTANCE.startRegisterProtocol(this);
        } else if (id == R.id.tv_privacy_policy) { //隐私政策
            OtherUtil.INSTANCE.startPrivacyDetail(this);
        }
    }

    private void showPrivacyDialog() {
        if (mPrivacyDialog == null) {
            mPrivacyDialog = new PrivacyDialog(this);
        }
        // The listener is set on every call, so a reused dialog still uses these callbacks.
        mPrivacyDialog.setPrivacyDialogOnClick(new PrivacyDialog.PrivacyDialogOnClick() {
            @Override
            public void agree() {
                MMKVCache.Companion.get().setAgreePrivacy(true);
                mPrivacyDialog.dismiss();
            }

            @Override
            public void cancel() {
                mPrivacyDialog.dismiss();
                // Declining is saved as false and the activity finishes, so login cannot go on
                // without agreement.
                MMKVCache.Companion.get().setAgreePrivacy(false);
                finish();

            }
        });
        mPrivacyDialog.showDialog();
    }

    private void submit() {
        // validate
        String name = edUserName.getTrimmedString();
        String pw = edKey.getTrimmedString();
        // Checks run in order: empty account, unticked agreement, then empty password; the first
        // failure shows its toast and returns before presenter.login. Input is trimmed, so spaces
        // alone count as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账号");
            return;
        }
        if (!ivSelect.isChecked()) {
            ToastUtils.showShort("请同意用户协议和隐私政策");
            return;
        }
        if (TextUtils.isEmpty(pw)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        presenter.login(name, pw);
    }

    /**
     * Turns the platform profile map into a ThirdLoginRequestVo and sends it through
     * thirdLoginLogic.
     */
    public class UMAuthListenerImpl1 implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String openid = map.get("openid");
            String name = map.get("name");
            String profile_image_url = map.get("iconurl");
            LogUtils.w("TAG", "name=" + name);
            // The request carries openid, name and iconurl from the map plus fixed channel,
            // app-name and package values; a missing key just gives null.
            ThirdLoginRequestVo thirdLoginRequestVo = new ThirdLoginRequestVo("oppo", "照片恢复大师", "image.shartine.mobile", profile_image_url, true, name, openid);
            // only the keys are logged, the values may hold tokens
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LogUtils.w("TAG", entry.getKey());
            }
            // Source 1 marks WeChat and 2 marks QQ; any other platform gets no login request.
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                thirdLoginRequestVo.setSource((short) 1);
                thirdLoginLogic(thirdLoginRequestVo);
            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                thirdLoginRequestVo.setSource((short) 2);
                thirdLoginLogic(thirdLoginRequestVo);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors are only reported to Bugly, with the action code and message joined; the user
            // sees no toast.
            String errorMsg = "onError: " + i + throwable.getMessage();
            CrashReport.postCatchedException(new Exception(errorMsg));

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    }

    public static class UMAuthListenerImpl2 implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    }

    @Override
    public void loginSuccess() {
        // LoginEvent is posted on RxBus before this screen closes, so subscribers hear of the
        // login first.
        RxBus.getInstance().post(new LoginEvent());
        ToastUtils.showShort("登录成功");
        // VIP users return with result code 0; others are sent to ComboActivity with the isMyvip
        // flag, and both branches finish this screen.
        if (MMKVCache.Companion.isVip()) {
            LogUtils.w("devlog","登录成功1");
            setResult(0);
        } else {
            Intent intent = new Intent(this, ComboActivity.class);
            intent.putExtra("bool", isMyvip);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void loginFailed() {
        // A failed login clears both platform authorizations, so the next attempt authorizes
        // again.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListenerImpl2);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umAuthListenerImpl2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI after the base class, for the SDK's QQ or WeChat
        // authorization flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    /**
     * Creates the presenter if initialization has not yet done so, then starts the third-party
     * login.
     */
    private void thirdLoginLogic(ThirdLoginRequestVo thirdLoginRequest) {
        if (presenter==null){
            presenter=new LoginPresenter(this);
        }
        presenter.thirdLogin(thirdLoginRequest);
    }
}
