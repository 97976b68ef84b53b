/*
 * Abstract callback for send-based requests. onDataReturn must be implemented and receives every
 * parsed response, successful or not. onError only logs by default and may be overridden.
 */
package com.android.applibrary.http;

import android.util.Log;

import com.android.applibrary.bean.BaseResponse;
import com.android.volley.VolleyError;

/**
 * 网络请求结果回调, 在主线程调用
 */
public abstract class ResultCallBack<T extends BaseResponse> {

    public abstract void onDataReturn(T response);

    /**
     * 请求失败(网络错误、超时或数据解析失败); msg 是给用户看的错误提示。
     * 加载框和网络错误界面由 NetworkManager.OnNetworkErrorListener 处理(关闭 handleError 的请求须在 onError 中自行处理), 这里只记录日志。
     */
    public void onError(VolleyError error, String msg) {
        Log.w("ResultCallBack", "onError: " + msg, error);
    }
}
