/*
 * Holds the outcome of cancelling a deposit refund, nested as a CancelDeposit whose flag string is
 * read through getData and then getFlag.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 取消押金退款结果
 */
public class CancelDepositreResponse extends BaseResponse {
    private CancelDeposit data;

    public CancelDeposit getData() {
        return data;
    }

    /**
     * 结果
     */
    public static class CancelDeposit implements Serializable {
        /**
         * flag is a String, so compare it by text with equals rather than as a boolean; it is null
         * when absent.
         */
        private String flag;//"true" 成功

        public String getFlag() {
            return flag;
        }
    }
}
