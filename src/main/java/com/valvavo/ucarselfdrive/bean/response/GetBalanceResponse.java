/*
 * Carries the account balance in a nested Balance, read through getData and then getBalance.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 账户余额
 */
public class GetBalanceResponse extends BaseResponse {
    private Balance data;

    public Balance getData() {
        return data;
    }

    /**
     * 余额
     */
    public static class Balance implements Serializable {
        /**
         * A primitive double that defaults to 0.0 when never set, so an absent balance reads as
         * zero.
         */
        private double balance;

        public double getBalance() {
            return balance;
        }
    }
}
