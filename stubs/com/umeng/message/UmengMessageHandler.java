// Stand-in for the Umeng push SDK's UmengMessageHandler: builds the default notification for a
// push message; custom messages go to dealWithCustomMessage.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public UmengMessageHandler() {
    }

    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        return builder.build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
