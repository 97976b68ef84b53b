/*
 * Callback that forwards an activity result (request code, result code and data Intent) from a
 * payment page.
 */
package com.android.applibrary.manager;

import android.content.Intent;

/**
 * 京东支付页面返回结果的回调
 */
public interface JDPayActivityResultCallbackListener {
    void onJDPayResultCallBack(int requestCode, int resultCode, Intent data);
}
