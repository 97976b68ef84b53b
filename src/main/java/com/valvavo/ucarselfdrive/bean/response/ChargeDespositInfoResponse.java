/*
 * Carries deposit payment information as a ChargeDespositInfo in data; getData returns it
 * unchanged, or null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeDespositInfo;

/**
 * @描述: 押金缴纳信息
 */
public class ChargeDespositInfoResponse extends BaseResponse {
    private ChargeDespositInfo data;

    public ChargeDespositInfo getData() {
        return data;
    }
}
