/*
 * MoneyCostInfo resolves from this package. Because data is public, it can be read directly as
 * well as through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 虚拟币明细
 */
public class VirturlResponse extends BaseResponse {
    public MoneyCostInfo data;

    public MoneyCostInfo getData() {
        return data;
    }
}
