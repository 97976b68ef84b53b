/*
 * Holds the reply to the long-term renewal check, with the validation result object carried in
 * data.
 */
package com.android.applibrary.bean;

/**
 * @描述: 长租续租校验
 */
public class LongRentReletValidateResponse extends BaseResponse {
    private LongRentReletValidateInfo data;

    public LongRentReletValidateInfo getData() {
        return data;
    }
}
