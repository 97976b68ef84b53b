/*
 * Request parameters holding applyId, applyStatus and a free-text note. All three are strings,
 * stored exactly as the setters receive them.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ApplyUseCarAdminApplyRequest extends BaseRequestParams {
    public String applyId;
    public String applyStatus;
    public String note;

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
