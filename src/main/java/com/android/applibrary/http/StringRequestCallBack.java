/*
 * Receives the raw body on success, or only a user-facing error text on failure.
 */
package com.android.applibrary.http;

/**
 * 返回原始字符串的请求回调, 在主线程调用
 */
public interface StringRequestCallBack {

    void onResponse(String response);

    void onErrorResponse(String errorMsg);
}
