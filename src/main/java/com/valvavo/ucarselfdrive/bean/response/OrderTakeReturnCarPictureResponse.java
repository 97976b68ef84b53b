/*
 * Carries pick-up and return car photos as an OrderTakeOrReturnImageData in data; getData returns
 * it unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderTakeOrReturnImageData;

/**
 * @描述: 取还车照片
 */
public class OrderTakeReturnCarPictureResponse extends BaseResponse {
    private OrderTakeOrReturnImageData data;

    public OrderTakeOrReturnImageData getData() {
        return data;
    }
}
