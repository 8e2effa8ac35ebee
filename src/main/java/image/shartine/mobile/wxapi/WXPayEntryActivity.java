/*
 * Receives WeChat pay results. Each incoming intent, at creation or through onNewIntent, goes to
 * the SDK, which then calls onResp. A successful pay response posts a PayEvent on RxBus, and the
 * activity finishes after any response.
 */
package image.shartine.mobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import image.shartine.mobile.rai.base.RxBus;
import image.shartine.mobile.rai.core.event.PayEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.w("WXPayEntryActivity321", "onPayFinish, errCode = " + resp.errCode);
        LogUtils.w("WXPayEntryActivity321", "onPayFinish, getType = " + resp.getType());
        // Only a pay-type response with errCode 0 posts the event. Any other response just closes
        // the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                RxBus.getInstance().post(new PayEvent());
            }
        }
        finish();
    }
}
