/*
 * Wraps the Umeng PushAgent as a process-wide singleton: init must be called once before
 * getInstance returns anything but null. Construction registers the device and installs handlers
 * for custom notification layouts, custom messages and notification clicks. A successful
 * registration keeps the token in memory and preferences and broadcasts it in-app, where
 * UmMessageBroadcastReceiver re-sends it. getDeviceId reads the token back from memory or storage.
 */
package com.android.applibrary.umengpush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushManager {
    private static UmengPushManager instance;
    private PushAgent pushAgent;
    protected static final String TAG = UmengPushManager.class.getSimpleName();
    private Context context;
    public Handler handler = new Handler();
    /**
     * Empty until registration succeeds in this process. Until then getDeviceId falls back to the
     * copy stored under deviceIdKey.
     */
    private String deviceId="";
    private String deviceIdKey="umeng_device_id_key";


    private UmengPushManager(Context context) {
        this.context=context;
        // setupPushAgent must run first, because setupMessageHandlers dereferences pushAgent.
        // registerCallback is a field initializer, so it is already set when register uses it.
        setupPushAgent(context);
        setupMessageHandlers();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Later calls are
     * ignored, along with their context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new UmengPushManager(context);
        }
    }

    public static UmengPushManager getInstance() {
        return instance;
    }

    private void setupPushAgent(Context context) {

        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(false);
        pushAgent = mPushAgent;
        mPushAgent.setNotificationPlaySound(1);
        // The outcome of registration arrives through registerCallback.
        mPushAgent.register(registerCallback);
        mPushAgent.setPushIntentServiceClass(UmengPushIntentService.class);

    }

    public void setupMessageHandlers() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public android.app.Notification getNotification(Context context, final UMessage msg) {


                // builder_id 1 selects the app's own layout, filled with title, text and icons
                // from the message. Any other value, for example 0 or 5, falls through to the SDK
                // default notification.
                switch (msg.builder_id) {
                    case 1:
                        android.app.Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), AppResources.Layout.notification_view);
                        myNotificationView.setTextViewText(AppResources.IdRes.notification_title, msg.title);
                        myNotificationView.setTextViewText(AppResources.IdRes.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(AppResources.IdRes.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(AppResources.IdRes.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.getNotification();

                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {

                // This Handler binds to the calling thread's looper, so click tracking and the
                // toast run after this method returns, on that thread.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {

                        UTrack.getInstance(context).trackMsgClick(msg);

                        ToastUtils.show(context, msg.custom, Toast.LENGTH_LONG);

                    }
                });

            }
        };


        pushAgent.setMessageHandler(messageHandler);

        // Only custom click actions are overridden. Other click types keep the SDK's default
        // handling.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override

            public void dealWithCustomAction(Context context, UMessage msg) {

                ToastUtils.show(context, msg.custom, Toast.LENGTH_LONG);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    //注册推送消息
    public IUmengRegisterCallback registerCallback = new IUmengRegisterCallback() {
        // Keeps the token in memory and in preferences, then broadcasts it under
        // com.umeng.umeng.tokenrecive to this package only, for UmMessageBroadcastReceiver to
        // re-send.
        @Override
        public void onSuccess(String deviceToken) {
            //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
             deviceId = deviceToken;
            LogUtils.info("um_message", "mRegisterCallback deviceId = "+deviceId);
            PreferenceUtils.putString(context,deviceIdKey,deviceId);
            Intent intent=new Intent("com.umeng.umeng.tokenrecive");
            intent.setPackage(context.getPackageName());
            intent.putExtra("UMENG_RECEVE_TOKEN_KEY",deviceId);
            context.sendBroadcast(intent);
        }

        @Override
        public void onFailure(String s, String s1) {

        }
    };

    public String getDeviceId(){
        // Returns the in-memory token or, when that is empty, the saved one. For example, after a
        // restart the saved token is returned before registration succeeds again.
        if(TextUtils.isEmpty(deviceId)){
            deviceId =PreferenceUtils.getString(context,deviceIdKey);
        }
     return deviceId;
    }

}
