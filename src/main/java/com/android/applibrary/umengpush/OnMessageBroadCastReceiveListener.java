/*
 * Callback that receives the message string of a push broadcast.
 */
package com.android.applibrary.umengpush;

/**
 * 收到推送消息广播时的回调
 */
public interface OnMessageBroadCastReceiveListener {
    void onMessageBroadCastRecevived(String message);
}
