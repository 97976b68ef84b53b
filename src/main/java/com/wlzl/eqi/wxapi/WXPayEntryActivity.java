/*
 * Receives the WeChat app's payment reply through the SDK's handleIntent and onResp. The result
 * goes to a listener registered in a static field, which is used once and then cleared. The screen
 * always closes afterwards and sets no content view of its own.
 */
package com.wlzl.eqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信客户端支付完成后回到这里，把结果交给发起支付时登记的监听，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信支付结果监听
     */
    public interface WeiXinListener {
        void onPaySucceed();

        void onPayDefeat();

        void onPayDataGetSucess();
    }

    private static WeiXinListener weiXinListener;

    /**
     * PayManager 发起微信支付前登记；每个结果只交给它一次。
     */
    public static void setWeiXinListener(WeiXinListener listener) {
        // A later registration replaces an earlier one, and passing null stops delivery.
        weiXinListener = listener;
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with a reply delivered to an existing instance, then dispatches
        // it the same way onCreate does.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeiXinListener listener = weiXinListener;
        // The field is cleared before the call, so one registration gets at most one result, and a
        // repeated reply finds no listener.
        weiXinListener = null;
        if (listener != null) {
            // 0 为支付成功；-1 错误、-2 用户取消都算失败
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onPaySucceed();
            } else {
                listener.onPayDefeat();
            }
        }
        // Runs for every response, whether or not a listener was registered.
        finish();
    }
}
