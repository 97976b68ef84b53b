/*
 * Relays two in-app broadcasts. Push message text goes to the listener held by LibListenerManager.
 * A registration token is re-sent under the action "recevice.device.token", limited to this app's
 * package. Intents with any other action are ignored.
 */
package com.android.applibrary.umengpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.utils.LogUtils;

public class UmMessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Sent by UmengPushIntentService. An empty or missing text, or no listener set, drops the
        // message silently.
        if("com.umeng.message.push".equals(action)){
            String message = intent.getStringExtra("UMENG_MESSAGE_PUSH_KEY");
            LogUtils.info("um_message", "onReceive message : "+message);
            if(!TextUtils.isEmpty(message)&&LibListenerManager.getInstance().getMessageBroadCastReceiveListener()!=null){
                LibListenerManager.getInstance().getMessageBroadCastReceiveListener().onMessageBroadCastRecevived(message);
            }
        }else if("com.umeng.umeng.tokenrecive".equals(action)){
            String token = intent.getStringExtra("UMENG_RECEVE_TOKEN_KEY");
            if(!TextUtils.isEmpty(token)){
                LogUtils.info("um_message", "UmMessageBroadcastReceiver onUmDeviceTokenInited : "+ token);
                Intent intent1=new Intent();
                intent1.putExtra("UMENG_RECEVE_TOKEN_KEY",token);
                intent1.setAction("recevice.device.token");
                intent1.setPackage(context.getPackageName());
                context.sendBroadcast(intent1);
            }
        }

    }
}
