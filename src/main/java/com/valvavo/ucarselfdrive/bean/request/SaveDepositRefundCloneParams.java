/*
 * Holds the text entered for a deposit refund as a Serializable value object: reason ids, common
 * and other reasons, the refund account and holder name, and money and extra details. The reason
 * getters return their field as stored, which may be null. The account, name and detail getters
 * pass their field to CommonUtils.isEmptyOrNullString, and when that returns true they write ""
 * back into the field before returning it, so a read can change the object's state. Setters store
 * values unchanged, and the public fields can be read or written directly, which skips the getter
 * step.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * Implements Serializable, so every field must stay of a serializable type; all of them are
 * Strings here.
 */
public class SaveDepositRefundCloneParams implements Serializable
{
    public String refundReasonIds;
    public String commenReasons;
    public String otherReason;
    public String refundAccount;
    public String refundAccountUserName;
    public String moneyDetail;
    public String moreDetail;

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
        // When the check returns true, refundAccount is overwritten with "" and stays "" until a
        // setter runs again, so a later direct read of the public field also sees "".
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

    public String getMoneyDetail() {
        moneyDetail = CommonUtils.isEmptyOrNullString(moneyDetail) ? "" : moneyDetail;
        return moneyDetail;
    }

    public void setMoneyDetail(String moneyDetail) {
        this.moneyDetail = moneyDetail;
    }

    public String getMoreDetail() {
        moreDetail = CommonUtils.isEmptyOrNullString(moreDetail) ? "" : moreDetail;
        return moreDetail;
    }

    public void setMoreDetail(String moreDetail) {
        this.moreDetail = moreDetail;
    }
}
