/*
 * Carries the long-rental order submission result as a LongRentSubmitBean; getData returns that
 * object unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentSubmitBean;

/**
 * @描述: 长租下单结果
 */
public class LongRentSubmitResponse extends BaseResponse {
    private LongRentSubmitBean data;

    public LongRentSubmitBean getData() {
        return data;
    }
}
