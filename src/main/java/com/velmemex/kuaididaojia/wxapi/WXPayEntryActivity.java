/*
 * Receives the WeChat SDK's callbacks: each incoming intent is handed to the IWXAPI, which calls
 * onReq or onResp on this activity. A payment response is announced with a PAY_END broadcast; the
 * activity closes after any response and after any intent the SDK does not handle.
 */
package com.velmemex.kuaididaojia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmemex.kuaididaojia.data.SysConstant;

/**
 * 微信支付结果回调：通知短信购买界面查询支付结果后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent, which needs it.
        api = WXAPIFactory.createWXAPI(this, SysConstant.WX_APP_ID);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 不是微信发来的调用时直接关闭
     */
    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendBroadcast(new Intent(SysConstant.PAY_END));
        }
        finish();
    }
}
