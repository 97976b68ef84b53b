/*
 * Wraps the return-car check result as a CanBackBean in data; getData returns that object, or null
 * when the field was never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CanBackBean;

/**
 * @描述: 是否可以还车
 */
public class CanBackCarResponse extends BaseResponse {
    private CanBackBean data;

    public CanBackBean getData() {
        return data;
    }
}
