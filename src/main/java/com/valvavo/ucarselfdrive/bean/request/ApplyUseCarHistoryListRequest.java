/*
 * Request parameters holding applyStatus and applyType strings. A field that is never set stays
 * null rather than becoming an empty string.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarHistoryListRequest extends BaseRequestParams {
    public String applyStatus;
    public String applyType;

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }
}
