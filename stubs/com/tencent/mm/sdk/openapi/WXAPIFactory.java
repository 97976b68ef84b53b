// Stand-in for the WeChat SDK's WXAPIFactory. The WeChat app counts as installed only when the
// package manager knows com.tencent.mm; sendReq records the request and reaches no WeChat app, so
// nothing is paid or signed in. handleIntent answers with the errCode the intent carries, and
// cancelled (-2) when it carries none; a sign-in answer also carries its code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** Extra holding the WeChat app's answer code in a result intent. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    /** Extra holding the answered request type in a result intent. */
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    /** Extra holding the code of a sign-in answer. */
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_code";
    private static final List<BaseReq> sentRequests = new ArrayList<>();

    /**
     * appId is ignored here, while the SDK's factory binds the returned API object to that app id.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (sentRequests) {
                    sentRequests.add(req);
                }
                // Always false, so callers see every request as not sent; the SDK returns true
                // when it hands the request to WeChat.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(type == SendAuth.TYPE ? new SendAuth.Resp(errCode, intent.getStringExtra(EXTRA_AUTH_CODE))
                        : new BaseResp(type, errCode));
                return true;
            }
        };
    }

    /** The requests sent so far, oldest first. */
    public static List<BaseReq> getSentRequests() {
        synchronized (sentRequests) {
            return new ArrayList<>(sentRequests);
        }
    }
}
