/*
 * Wraps a string result; isHandlerSucess is true only for "1", and false for null or anything
 * else.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * 蓝牙还车鉴权结果
 */
public class BleAuthReturnCarResponse extends BaseResponse {
    private String data;//处理结果：1成功

    public boolean isHandlerSucess() {
        return "1".equals(data);
    }
}
