/*
 * Carries a countdown whose value sits in CountDown.counttime, reached through getData and then
 * getCounttime.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 倒计时
 */
public class CountDownResponse extends BaseResponse {
    private CountDown data;

    public CountDown getData() {
        return data;
    }

    /**
     * 倒计时
     */
    public static class CountDown implements Serializable {
        /**
         * Kept as a String, so callers must parse it to a number themselves and handle null or
         * non-numeric text.
         */
        private String counttime;

        public String getCounttime() {
            return counttime;
        }
    }
}
