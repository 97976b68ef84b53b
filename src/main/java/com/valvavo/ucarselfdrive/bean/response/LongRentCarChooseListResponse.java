/*
 * Carries selectable long-rental car types wrapped in one LongRentCarListBean; getData returns it
 * unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentCarListBean;

/**
 * @描述: 长租可选车型
 */
public class LongRentCarChooseListResponse extends BaseResponse {
    private LongRentCarListBean data;

    public LongRentCarListBean getData() {
        return data;
    }
}
