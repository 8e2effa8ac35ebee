/*
 * Membership purchase screen that shows plans in a horizontal list, lets the user pick one, and
 * pays for it through Alipay or WeChat. The plan list comes from the "key" intent extra; if that
 * leaves the list empty, it is fetched by the presenter and arrives in strategyList. Tapping pay
 * calls presenter.saveOrder. The presenter answers with saveOrderAlipayView or
 * saveOrderWechatView, each of which stores saveOrderResponse and launches its SDK. The Alipay
 * result returns through mHandler and the WeChat result through payEventView, and both then query
 * the order using the stored trade number. queryOrderView posts a LoginEvent and finishes every
 * activity registered with ActivityCollector's login-and-combo set, including this one.
 */
package image.shartine.mobile.rai.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import image.shartine.mobile.R;
import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BaseActivity;
import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.component.ActivityCollector;
import image.shartine.mobile.rai.component.ComboItemAdapter;
import image.shartine.mobile.rai.contract.BuyComboContract;
import image.shartine.mobile.rai.core.bean.ComboItemBean;
import image.shartine.mobile.rai.core.bean.pay.WechatPayRespMapBean;
import image.shartine.mobile.rai.core.event.LoginEvent;
import image.shartine.mobile.rai.core.event.PayEvent;
import image.shartine.mobile.rai.core.event.UpdateUserInfoEvent;
import image.shartine.mobile.rai.dialog.StayDialog;
import image.shartine.mobile.rai.dialog.VipPromptDialog;
import image.shartine.mobile.rai.http.vo.SaveOrderResponse;
import image.shartine.mobile.rai.http.vo.StrategyListBaseResponse;
import image.shartine.mobile.rai.presenter.BuyComboPresenter;
import image.shartine.mobile.rai.utils.MapToBeanUtil;
import image.shartine.mobile.rai.utils.NetWorkUtils;
import image.shartine.mobile.rai.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：购买套餐
 */

public class ComboActivity extends BaseActivity<BuyComboPresenter> implements BuyComboContract.BuyComboView, ComboItemAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private ComboItemAdapter comboItemAdapter;
    /**
     * Sent as the channel argument of saveOrder; in the code shown, the only write is the Alipay
     * checkbox listener, which sets it to "alipay".
     */
    private String payChannel = "alipay";    //用于存储用户选择的支付方式
    private IWXAPI api;
    /**
     * Starts empty, and getBundle may replace it before the adapter is built on this reference in
     * setData.
     */
    private List<ComboItemBean> comboItemBeanList = new ArrayList<>();
    public LinearLayout llContainerPay;
    private CheckBox btnAlipay;
    public RelativeLayout alipayContainer;
    private StayDialog stayDialog;
    /**
     * Holds the most recent order reply; the Alipay and WeChat result paths both read its trade
     * number, so a reply must arrive before either payment result does.
     */
    private SaveOrderResponse saveOrderResponse;

    @Override
    public void initialization() {
        // The presenter subscribes to the bus in its constructor, so it is created only once.
        if (presenter == null) {
            presenter = new BuyComboPresenter(this);
        }
    }

    @Override
    public void init() {
        super.init();
        initQMUITipDialogVip();
        // Registering here lets queryOrderView finish this screen together with any login screen
        // in the same set.
        ActivityCollector.Companion.get().addLoginAndCombo(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        llContainerPay = findViewById(image.shartine.mobile.rai.R.id.ll_container_pay);
        llContainerPay.setOnClickListener(this);
        btnAlipay = findViewById(image.shartine.mobile.rai.R.id.check_box_select_zhifubao);
        alipayContainer = findViewById(image.shartine.mobile.rai.R.id.re_alipay);
        btnAlipay.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                payChannel = "alipay";
            }
        });
        findViewById(image.shartine.mobile.rai.R.id.tv1_kefu).setOnClickListener(view -> {
        });
        // Only the exact string "false" hides the Alipay row and unchecks it; any other stored
        // value leaves the row visible.
        if (MMKVCache.Companion.isChieldAlipay().equals("false")) {
            alipayContainer.setVisibility(View.GONE);
            btnAlipay.setChecked(false);
        }
        // Checking the box fires the listener above, which sets payChannel to "alipay". If both
        // flags are "false", the row stays hidden but ends up checked, because this check runs
        // second.
        if (MMKVCache.Companion.isChieldWechatPay().equals("false")) {
            btnAlipay.setChecked(true);
        }
    }

    @Override
    public void setData() {
        StatusBarUtil.setActivityWindow(this, getWindow(), image.shartine.mobile.rai.R.color.bg_app, image.shartine.mobile.rai.R.color.bg_app);
        // This must run before the adapter is created, because the adapter takes the list
        // reference that getBundle may swap.
        getBundle();
        // The API object must exist before saveOrderWechatView runs, since that method sends the
        // request through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        comboItemAdapter = new ComboItemAdapter(comboItemBeanList);
        comboItemAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(comboItemAdapter);
        initQMUITipDialogVip();
        // This runs after the adapter is attached, so a later strategyList callback has an adapter
        // to fill.
        addData();
    }

    @Override
    public int getView() {
        return image.shartine.mobile.rai.R.layout.activity_my_vip_combo;
    }

    @Override
    public void onClick(View v) {
        if (isAgainClick()) {
            int viewId = v.getId();
            if (viewId == R.id.iv_navigation_bar_left) {
                showStayDialog();
            } else if (viewId == image.shartine.mobile.rai.R.id.ll_container_pay) {
                // A user who is not logged in is sent to LoginActivity and no order is created.
                if (MMKVCache.Companion.isLogin()) {
                    //判断网络状态
                    if (!NetWorkUtils.isWifiConnected(BaseApp.instance) && !NetWorkUtils.isNetConnected(BaseApp.instance)) {
                        ToastUtils.showLong("网络连接不可用，请检查连网是否正常");
                        return;
                    }

                    //获取选中的套餐实体类
                    ComboItemBean selectedData = comboItemAdapter.getSelectedData();

                    // The id of the adapter's selected plan is widened to long. The reply arrives
                    // in saveOrderAlipayView or saveOrderWechatView.
                    presenter.saveOrder(payChannel, (long) selectedData.getId());
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is always consumed here: stay mode shows the dialog, and otherwise
        // onBackPressed runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (MMKVCache.Companion.getStayMode()) {
                showStayDialog();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showStayDialog() {
        // Without stay mode the screen simply finishes. With it, the dialog is reused and its
        // listener is set again on each show; close and agree only dismiss, while cancel finishes
        // the activity.
        if (MMKVCache.Companion.getStayMode()) {
            if (stayDialog == null) {
                stayDialog = new StayDialog(this);
            }
            stayDialog.setCancelable(true);
            stayDialog.setCanceledOnTouchOutside(false);
            stayDialog.setOnDialogClickListener(new StayDialog.StayDialogOnClick() {
                @Override
                public void close() {
                    stayDialog.dismiss();
                }

                @Override
                public void cancel() {
                    finish();
                }

                @Override
                public void agree() {
                    stayDialog.dismiss();
                }
            });
            stayDialog.showDialog();
        } else {
            finish();
        }
    }

    private void getBundle() {
        // The unchecked cast trusts the extra to be a ComboItemBean list; a missing extra keeps
        // the empty list.
        List<ComboItemBean> comboItems = (List<ComboItemBean>) getIntent().getSerializableExtra("key");
        if (comboItems != null) {
            comboItemBeanList = comboItems;
        }
        // A true "bool" extra shows a VipPromptDialog each time getBundle runs, and its only
        // button dismisses it.
        boolean ise = getIntent().getBooleanExtra("bool", false);
        if (ise) {
            VipPromptDialog dialog = new VipPromptDialog(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDialogClickListener(() -> dialog.dismiss());
            dialog.showView();
        }
    }

    private void addData() {
        // The network load happens only when the list is empty, for example when there was no
        // "key" extra or an empty list was passed; a non-empty extra skips it.
        if (comboItemBeanList != null && comboItemBeanList.size() == 0) {
            presenter.loadVipInfo();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void error(String message) {

    }

    //当点击的时候 实时 改变数据源,适配器
    @Override
    public void onItemClick(View view, ComboItemBean comboItemBean, int position) {
        // Every item's flag is cleared and then the tapped one is set, so exactly one stays
        // flagged. For example, tapping position 2 of three items leaves 0 and 1 false and 2 true.
        // notifyDataSetChanged then redraws all rows.
        if (comboItemAdapter != null) {
            List<ComboItemBean> comboItemBeans = comboItemAdapter.getDatas();
            for (ComboItemBean itemBean : comboItemBeans) {
                itemBean.setFollower(false);
            }

            comboItemAdapter.getDatas().get(position).setFollower(true);
            //通知适配器改变被点击item的状态
            comboItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void strategyList(StrategyListBaseResponse<ComboItemBean> response) {
        // The server result replaces whatever list the adapter held.
        comboItemAdapter.setDatas(response.getResult());
    }

    /**
     * This message code is how the pay thread hands its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    //接收支付宝返回数据
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The Handler is created with the activity on the main thread, so this runs on the UI
            // thread, where the toasts and the presenter call belong.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The status is compared as a string, so a null status simply counts as
                    // failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(BaseApp.instance, "支付成功", Toast.LENGTH_SHORT).show();
                        LogUtils.w(payResult);
                        // Only the success branch queries the order, using the stored trade number
                        // with channel "alipay"; failure just shows a toast and logs.
                        presenter.queryOrder(saveOrderResponse.getOutTradeNo(), "alipay");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(BaseApp.instance, "支付失败", Toast.LENGTH_SHORT).show();
                        LogUtils.w(payResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    //微信支付回调
    @Override
    public void payEventView(PayEvent payEvent) {
        // A completed WeChat payment arrives as a PayEvent and is checked against the same stored
        // trade number with channel "wechatPay".
        presenter.queryOrder(saveOrderResponse.getOutTradeNo(), "wechatPay");
    }

    @Override
    public void loginEventView(LoginEvent loginEvent) {

    }

    @Override
    public void updateUserInfoEventView(UpdateUserInfoEvent updateUserInfoEvent) {

    }

    @Override
    public void saveOrderWechatView(SaveOrderResponse saveOrderResponse) {
        this.saveOrderResponse = saveOrderResponse;
        try {
            // Any exception from this conversion or from building the request is caught and
            // printed, and then no request is sent.
            WechatPayRespMapBean wechatPayRespMapBean = MapToBeanUtil.mapToBean(saveOrderResponse.getWxPay(), WechatPayRespMapBean.class);
            LogUtils.w("TAG", "wechatPayRespMapBean = " + wechatPayRespMapBean);
            PayReq request = new PayReq();
            request.appId = wechatPayRespMapBean.getAppid();
            request.partnerId = wechatPayRespMapBean.getPartnerid();
            request.prepayId = wechatPayRespMapBean.getPrepayid();
            // The package value is a fixed string and is not taken from the server map.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wechatPayRespMapBean.getNoncestr();
            request.timeStamp = wechatPayRespMapBean.getTimestamp();
            request.sign = wechatPayRespMapBean.getSign();
            // The result comes back later as a PayEvent delivered to payEventView.
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //支付宝支付回调
    @Override
    public void saveOrderAlipayView(SaveOrderResponse saveOrderResponse) {
        this.saveOrderResponse = saveOrderResponse;
        // The body is passed to payV2 unchanged.
        final String orderInfo = saveOrderResponse.getBody();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ComboActivity.this);
                // payV2 returns the result map only when the payment flow ends; it is then wrapped
                // as an SDK_PAY_FLAG message so that handling continues on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void queryOrderView(String data) {
        // The LoginEvent is posted first. The finish calls go through runOnUiThread, so they run
        // on the main thread whichever thread calls this method.
        RxBus.getInstance().post(new LoginEvent());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Set<Activity> activities = ActivityCollector.Companion.get().getLoginAndCombo();
                if (activities != null) {
                    for (Activity activity : activities) {
                        activity.finish();
                    }
                }
            }
        });
    }

}
