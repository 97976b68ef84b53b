/*
 * Wraps a ZmxyWarn as data on BaseResponse; getData returns the field as is, possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ZmxyWarn;

/**
 * @描述: 芝麻信用提示
 */
public class ZmxyWarnResponse extends BaseResponse {
    private ZmxyWarn data;

    public ZmxyWarn getData() {
        return data;
    }
}
