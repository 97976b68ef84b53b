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
                .setSmallIcon(getSmallIconId(context, msg))
                .setAutoCancel(true);
        return builder.build();
    }

    public android.graphics.Bitmap getLargeIcon(Context context, UMessage msg) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
