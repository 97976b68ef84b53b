/*
 * Turns raw push messages from the shared library into app events. initialize must run once with a
 * Context before getInstance returns anything but null; building the manager registers one
 * broadcast listener with LibListenerManager. Each valid JSON message is parsed as
 * UmMessageDataBase to read its type, then parsed again into the response class for that type:
 * type "2" can notify ListenerHub's pay listener, type "1" goes to the library's login-anomaly
 * listener, and type "4" can refresh user info through UserDataHelper.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;

import com.android.applibrary.bean.UmMessageDataBase;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.umengpush.OnMessageBroadCastReceiveListener;
import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.bean.response.OrderPayPushDataResponse;
import com.valvavo.ucarselfdrive.bean.response.UmengLoginAnomalyResponse;
import com.valvavo.ucarselfdrive.bean.response.UserInfoJustMentPushDataResponse;

/**
 * 推送信息的管理消息的中心
 */
public class PushManager {
    private static PushManager instance;
    private static Context appContext;

    /**
     * Returns null until initialize has run; it never creates the manager itself.
     */
    public static PushManager getInstance() {
        return instance;
    }

    private PushManager(Context context) {
        appContext = context;
        registerPushListener();
    }

    /**
     * Synchronized and guarded by a null check, so only the first call builds the manager and
     * registers the listener; later calls change nothing, even when given a different Context.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
    }

    private void registerPushListener() {
        LibListenerManager.getInstance().setMessageBroadCastReceiveListener(new OnMessageBroadCastReceiveListener() {
            @Override
            public void onMessageBroadCastRecevived(String message) {
                LogUtils.log("message_um", "handlerPushMessage message : " + message);
                // Messages that are not valid JSON are logged and then dropped, with no callback.
                if (NetworkManager.getInstance().isValidJson(message)) {
                    UmMessageDataBase messsage = NetworkManager.getInstance().fromJson(message, UmMessageDataBase.class);
                    if (messsage.getType().equals("2")) {
                        OrderPayPushDataResponse orderPayPushDataResponse = NetworkManager.getInstance()
                                .fromJson(message, OrderPayPushDataResponse.class);
                        // The null check comes first, so with no listener registered the pay
                        // status is never read; only a status of "1" fires onOrderPaySucessPush.
                        if (ListenerHub.getInstance().getOrderPayPushMessageListener() != null
                                && orderPayPushDataResponse.getMessage().getPayStatus().equals("1")) {
                            ListenerHub.getInstance().getOrderPayPushMessageListener().onOrderPaySucessPush();
                        }
                    }
                    if (messsage.getType().equals("1")) {
                        UmengLoginAnomalyResponse anomalyResponse = NetworkManager.getInstance().fromJson(message, UmengLoginAnomalyResponse.class);
                        LibListenerManager.getInstance().getLoginAnomalyListener().OnLoginAnomaly(anomalyResponse.getMessage());
                    }
                    if (messsage.getType().equals("4")) {
                        UserInfoJustMentPushDataResponse userInfoJustMentPushDataResponse = NetworkManager.getInstance()
                                .fromJson(message, UserInfoJustMentPushDataResponse.class);
                        // Both null checks guard the nested getStatus call; only status 1 triggers
                        // a refresh, and any other value is ignored.
                        if(userInfoJustMentPushDataResponse!=null && userInfoJustMentPushDataResponse.getMessage()!=null) {
                            if(1==userInfoJustMentPushDataResponse.getMessage().getStatus()) {
                                // Uses the Context saved at construction, since this callback runs
                                // later and is given no Context of its own.
                                UserDataHelper.getInstance(appContext).refreshUserInfo(null, false);
                            }
                        }
                    }
                }
            }
        });
    }

}
