/*
 * Receives the WeChat app's authorization reply through the SDK's handleIntent, which calls back
 * onResp. The reply is routed to the listener held by UserDataHelper, and the screen always closes
 * afterwards, so it shows no UI of its own. The listener stays registered after use, unlike on the
 * payment screen.
 */
package com.wlzl.eqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;

/**
 * 微信授权结果页：微信客户端授权完成后回到这里，把 code 交给发起授权时登记的监听，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // The SDK reads the reply out of the launching intent and calls onResp synchronously with
        // it.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reply can arrive while this activity already exists. setIntent keeps getIntent in step
        // with it before the reply is dispatched again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        UserDataHelper.OnWeixinAccessTokenGetListener listener =
                UserDataHelper.getInstance(this).getWeixinAccessTokenListener();
        // 只有登录授权的回应交给授权监听（分享等其它回应不算）
        if (listener != null && resp instanceof SendAuth.Resp) {
            // 授权成功拿到 code；用户取消或拒绝都算授权失败
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onCodegetSucess(((SendAuth.Resp) resp).code);
            } else {
                listener.onFaild();
            }
        }
        // Runs for every response, including ones not forwarded to a listener.
        finish();
    }
}
