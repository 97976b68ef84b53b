/*
 * Receives push payloads from the Umeng SDK and parses the JSON body into a UMessage. It hands the
 * message text to a Handler, which rebroadcasts it in-app with the action com.umeng.message.push
 * that UmMessageBroadcastReceiver listens for. The broadcast is limited to this app's package, so
 * other apps do not receive the text.
 */
package com.android.applibrary.umengpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.applibrary.utils.LogUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengMessageService {
    /**
     * Created along with the service, so it runs on that thread's looper rather than inside
     * onMessage. Empty or missing text is dropped instead of being broadcast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String message = (String) msg.obj;
            if(!TextUtils.isEmpty(message)) {
                Intent intent = new Intent("com.umeng.message.push");
                intent.setPackage(getPackageName());
                intent.putExtra("UMENG_MESSAGE_PUSH_KEY", message);
                sendBroadcast(intent);
            }
        }


    };

    @Override
    public void onMessage(Context context, Intent intent) {

        // A missing or malformed body throws while building the UMessage, and any exception is
        // only logged, so nothing is broadcast for that payload.
        try {

            String message = intent.getStringExtra("body");

            UMessage msg = new UMessage(new JSONObject(message));
            Message messageObj = new Message();
            messageObj.obj = msg.text;
            handler.sendMessage(messageObj);

            LogUtils.info("um_message", "message=" + message);    //消息体

            LogUtils.info("um_message", "custom=" + msg.custom);    //自定义消息的内容

            LogUtils.info("um_message", "title=" + msg.title);    //通知标题

            LogUtils.info("um_message", "text=" + msg.text);    //通知内容

        } catch (Exception e) {

            LogUtils.error("um_message", e.getMessage());

        }
    }

}
