/*
 * Carries a TestDriveCityBean as data; getData returns the field directly and may return null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCityBean;

/**
 * @描述: 试驾车搜索
 */
public class TestDriveSerchResponse extends BaseResponse {
    private TestDriveCityBean data;

    public TestDriveCityBean getData() {
        return data;
    }
}
