/*
 * Nests a single applyStatus string in an ApplyStatus holder. The value is kept as text, so a
 * check for the no-change code must compare against the string "100".
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 企业用车申请状态
 */
public class ApplyStatusResponse extends BaseResponse {
    private ApplyStatus data;

    public ApplyStatus getData() {
        return data;
    }

    /**
     * 申请状态
     */
    public static class ApplyStatus implements Serializable {
        private String applyStatus;//100 表示无变化

        public String getApplyStatus() {
            return applyStatus;
        }
    }
}
