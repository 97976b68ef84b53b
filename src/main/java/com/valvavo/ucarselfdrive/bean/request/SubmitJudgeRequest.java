/*
 * Carries a rating for an order: comment text, a grade level and the order id. The grade level is
 * a string, such as "5", and is not range-checked here.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SubmitJudgeRequest extends BaseRequestParams {
    public String comment;
    public String gradeLevel;
    public String orderId;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
