/*
 * Uploads the push device token for the logged-in user when a token broadcast arrives. It reacts
 * only to the "recevice.device.token" action and reads the token from an intent extra. If a user
 * is logged in and the token is not empty, the token is sent to the server with the user's phone
 * and id. The response is ignored.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.UploadUmTokenRequest;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

/**
 * 接收友盟推送设备token并上传的广播
 */
public class MainThreadBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("recevice.device.token".equals(intent.getAction())) {
            String deviceToken = intent.getStringExtra("UMENG_RECEVE_TOKEN_KEY");
            LogUtils.debug("um_message", "MainThreadBroadCast onReceive");
            // The token can arrive at start, before the main screen has started the session.
            UserSessionManager.initialize(context.getApplicationContext());
            // With no logged-in user or an empty token, nothing is sent, and this receiver never
            // retries.
            if (UserSessionManager.getInstance().isLoggedIn() && !CommonUtils.isEmptyOrNullString(deviceToken)) {
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                UploadUmTokenRequest request = new UploadUmTokenRequest();
                request.setPhone(userInfo.getPhone());
                request.setUserId(userInfo.getUserId());
                request.setDeviceToken(deviceToken);
                // The callback is empty, so success or failure of the upload has no effect here.
                NetworkManager.getInstance().sendRequest(request, ApiUrls.UPLOAD_UM_TOKEN, BaseResponse.class, new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {

                    }
                });
            }
        }
    }
}
