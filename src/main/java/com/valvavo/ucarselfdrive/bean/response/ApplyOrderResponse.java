/*
 * Nests the outcome in an ApplyOrderResult that holds a result code and a message, both strings.
 * The code stays a string here, so any branching on it must compare text rather than integers.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 申请用车结果
 */
public class ApplyOrderResponse extends BaseResponse {
    private ApplyOrderResult data;

    public ApplyOrderResult getData() {
        return data;
    }

    /**
     * 申请结果
     */
    public static class ApplyOrderResult implements Serializable {
        private String resultCode;//1、2、3、4
        private String message;

        public String getResultCode() {
            return resultCode;
        }

        public String getMessage() {
            return message;
        }
    }
}
