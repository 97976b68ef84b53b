/*
 * Carries the enterprise activity home page data as one FixedBean in data, which getData returns
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FixedBean;

/**
 * @描述: 企业活动首页
 */
public class FixedBListResponse extends BaseResponse {
    private FixedBean data;

    public FixedBean getData() {
        return data;
    }
}
