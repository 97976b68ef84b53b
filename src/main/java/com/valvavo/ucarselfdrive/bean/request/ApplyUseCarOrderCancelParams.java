/*
 * Request parameters with one applyId string, stored unchanged by setApplyId.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarOrderCancelParams extends BaseRequestParams {
    public String applyId;

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
