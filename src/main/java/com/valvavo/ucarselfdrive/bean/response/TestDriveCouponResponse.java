/*
 * Carries a TestDriveCouponBean as data on BaseResponse; getData returns it as is, so callers
 * check for null first.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCouponBean;

/**
 * @描述: 试驾优惠券
 */
public class TestDriveCouponResponse extends BaseResponse {
    private TestDriveCouponBean data;

    public TestDriveCouponBean getData() {
        return data;
    }
}
