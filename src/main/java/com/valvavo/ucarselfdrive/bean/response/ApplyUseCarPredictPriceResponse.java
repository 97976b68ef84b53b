/*
 * Nests the predicted price as a string inside a PredictPrice holder, so an amount such as "35.00"
 * must be parsed by the caller before any arithmetic.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 预估费用
 */
public class ApplyUseCarPredictPriceResponse extends BaseResponse {
    private PredictPrice data;

    public PredictPrice getData() {
        return data;
    }

    /**
     * 预估费用
     */
    public static class PredictPrice implements Serializable {
        private String predictPrice;

        public String getPredictPrice() {
            return predictPrice;
        }
    }
}
