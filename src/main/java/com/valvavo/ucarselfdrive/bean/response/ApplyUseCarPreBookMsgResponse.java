/*
 * Wraps one ApplyUseCarPrebookMsg object, read through getData and null when no payload was
 * filled.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarPrebookMsg;

/**
 * @描述: 申请用车预约信息
 */
public class ApplyUseCarPreBookMsgResponse extends BaseResponse {
    private ApplyUseCarPrebookMsg data;

    public ApplyUseCarPrebookMsg getData() {
        return data;
    }
}
