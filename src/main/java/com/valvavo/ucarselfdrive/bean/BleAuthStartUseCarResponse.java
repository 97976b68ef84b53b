/*
 * Wraps a string result from the start-use authorization; isHandlerSucess is true only for "1".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

/**
 * 蓝牙开始用车鉴权结果
 */
public class BleAuthStartUseCarResponse extends BaseResponse {
    private String data;//处理结果：1成功

    public boolean isHandlerSucess() {
        return "1".equals(data);
    }
}
