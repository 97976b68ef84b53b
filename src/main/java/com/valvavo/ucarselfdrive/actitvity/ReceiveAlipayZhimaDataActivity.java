/*
 * Receives an authorization callback URI, reads its app_id, auth_code, state and scope query
 * parameters, and forwards the same URI to a screen chosen by the state value. The state carries
 * one of three mode numbers as text, each mapped to one activity; the target reads the parameters
 * again from the URI it is given.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.bean.AliPayZhimaInfo;
import com.valvavo.ucarselfdrive.utils.AppConstants;

public class ReceiveAlipayZhimaDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        LogUtils.log("alipay_zhima", "uri = " + uri.toString());
        String appId = uri.getQueryParameter("app_id");
        String authCode = uri.getQueryParameter("auth_code");
        String state = uri.getQueryParameter("state");
        String scope = uri.getQueryParameter("scope");

        AliPayZhimaInfo aliPayZhimaInfo = new AliPayZhimaInfo(appId, authCode, state, scope);


        // Forward the callback to the screen that started the authorization, chosen by its state
        if (String.valueOf(AppConstants.PARTS_MODE_INT_2).equals(aliPayZhimaInfo.getState())) {
            Intent authenticationIntent = new Intent(this, AuthenticationActivity.class);
            authenticationIntent.setData(uri);
            startActivity(authenticationIntent);
            finish();
        } else if (String.valueOf(AppConstants.PARTS_MODE_INT_1).equals(aliPayZhimaInfo.getState())) {
            Intent alipayIntent = new Intent(this, LoginActivity.class);
            alipayIntent.setData(uri);
            startActivity(alipayIntent);
            finish();
        } else if (String.valueOf(AppConstants.PARTS_MODE_INT_3).equals(aliPayZhimaInfo.getState())) {
            Intent userIntoIntent = new Intent(this, UserInfoActivity.class);
            userIntoIntent.setData(uri);
            startActivity(userIntoIntent);
            finish();
        }

    }

}
