/*
 * Carries a single ApplyUseCarOrderDetail object; getData returns it as stored, possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarOrderDetail;

/**
 * @描述: 用车申请详情
 */
public class ApplyUseCarOrderDetailResponse extends BaseResponse {
    private ApplyUseCarOrderDetail data;

    public ApplyUseCarOrderDetail getData() {
        return data;
    }
}
