/*
 * Carries a RefundAuditStatus as data over BaseResponse; getData returns the field directly and
 * may return null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RefundAuditStatus;

/**
 * @描述: 押金退款审核状态
 */
public class RefuseAuditStatusResponse extends BaseResponse {
    private RefundAuditStatus data;

    public RefundAuditStatus getData() {
        return data;
    }
}
