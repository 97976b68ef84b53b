/*
 * Reports whether the car is within the return area through getData and then getResult on the
 * nested ReturnCarJustment.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 是否在还车区域
 */
public class JustmentReturnCarResponse extends BaseResponse {
    private ReturnCarJustment data;

    public ReturnCarJustment getData() {
        return data;
    }

    /**
     * "1" 在区域内
     */
    public static class ReturnCarJustment implements Serializable {
        /**
         * A String, so compare it by text with equals; it is null when the field was absent.
         */
        private String result;

        public String getResult() {
            return result;
        }
    }
}
