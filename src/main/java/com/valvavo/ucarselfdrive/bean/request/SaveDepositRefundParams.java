/*
 * Carries deposit-refund request fields on top of BaseRequestParams: reason ids and texts, the
 * refund account and holder name, a refund source and two account identifiers. The account getters
 * replace a value that CommonUtils.isEmptyOrNullString flags with "" and store it back, while the
 * reason getters return their field as it is, possibly null. refundSource, openId and alipayuid
 * have setters only, so they are read through the public fields.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class SaveDepositRefundParams extends BaseRequestParams
{

    public String refundSource;
    public String refundReasonIds;
    public String commenReasons;
    public String otherReason;
    public String refundAccount;
    public String refundAccountUserName;
    public String openId;
    public String alipayuid;

    public String getRefundReasonIds() {
        return refundReasonIds;
    }

    public void setRefundReasonIds(String refundReasonIds) {
        this.refundReasonIds = refundReasonIds;
    }

    public String getCommenReasons() {
        return commenReasons;
    }

    public void setCommenReasons(String commenReasons) {
        this.commenReasons = commenReasons;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public String getRefundAccount() {
        // The replacement is written into the field, so one call through this getter also changes
        // what the public field holds afterwards.
        refundAccount = CommonUtils.isEmptyOrNullString(refundAccount) ? "" : refundAccount;
        return refundAccount;
    }

    public void setRefundAccount(String refundAccount) {
        this.refundAccount = refundAccount;
    }

    public String getRefundAccountUserName() {
        refundAccountUserName = CommonUtils.isEmptyOrNullString(refundAccountUserName) ? "" : refundAccountUserName;
        return refundAccountUserName;
    }

    public void setRefundAccountUserName(String refundAccountUserName) {
        this.refundAccountUserName = refundAccountUserName;
    }

    public void setRefundSource(String refundSource) {
        this.refundSource = refundSource;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAlipayuid(String alipayuid) {
        this.alipayuid = alipayuid;
    }
}
