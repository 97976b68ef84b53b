/*
 * Wraps one AlipayZhimaCreditInfo object, returned through getData and null until the field is
 * populated.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AlipayZhimaCreditInfo;

/**
 * @描述: 芝麻信用信息
 */
public class AlipayZhimaGetZhimaCreditInfoResponse extends BaseResponse {
    private AlipayZhimaCreditInfo data;

    public AlipayZhimaCreditInfo getData() {
        return data;
    }
}
