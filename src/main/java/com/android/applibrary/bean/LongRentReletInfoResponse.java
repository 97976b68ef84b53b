/*
 * Holds the long-term rental renewal info reply, with the renewal details in data.
 */
package com.android.applibrary.bean;

/**
 * @描述: 长租续租信息
 */
public class LongRentReletInfoResponse extends BaseResponse {
    private LongRentReletInfo data;

    public LongRentReletInfo getData() {
        return data;
    }
}
