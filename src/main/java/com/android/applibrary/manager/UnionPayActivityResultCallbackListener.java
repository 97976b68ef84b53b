/*
 * Declares a single callback that receives the request code, result code and Intent of a returned
 * activity result.
 */
package com.android.applibrary.manager;

import android.content.Intent;

/**
 * 银联支付页面返回结果的回调
 */
public interface UnionPayActivityResultCallbackListener {
    void onUnionPayResultCallBack(int requestCode, int resultCode, Intent data);
}
