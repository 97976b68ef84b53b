/*
 * Per-request options passed alongside a call. By default the timeout is 15000 ms and UI error
 * handling is on. The constants cover the vehicle-operation flow: the first request's timeout, the
 * follow-up check timeout and the retry count.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 单个请求的设置: 超时时间, 以及网络错误时是否由界面统一处理
 */
public class RequestSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 车辆操作第一次请求的超时时间 */
    public static final int FIRST_REQUEST_TIMEOUT_MS = 10000;

    /** 车辆操作结果查询的超时时间 */
    public static final int CHERKER_REQUEST_TIMEOUT_MS = 5000;

    /** 车辆操作结果查询的重试次数 */
    public static final int REQUEST_COUNTS = 3;

    /**
     * True lets the shared error handling show the message. Set it to false when the caller
     * handles failures itself.
     */
    private boolean handleError = true;

    /**
     * Default used by the no-argument constructor; the two-argument constructor replaces it with
     * any value, unchecked.
     */
    private int timeOutMs = 15000;

    public RequestSettings() {
    }

    public RequestSettings(boolean handleError, int timeOutMs) {
        this.handleError = handleError;
        this.timeOutMs = timeOutMs;
    }

    public boolean isHandleError() {
        return handleError;
    }

    public void setHandleError(boolean handleError) {
        this.handleError = handleError;
    }

    public int getTimeOutMs() {
        return timeOutMs;
    }

    public void setTimeOutMs(int timeOutMs) {
        this.timeOutMs = timeOutMs;
    }
}
