/*
 * Wraps a TestDriveBean as data on BaseResponse; getData returns the raw field, which may be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveBean;

/**
 * @描述: 试驾首页
 */
public class TestDriveBeanResponse extends BaseResponse {
    private TestDriveBean data;

    public TestDriveBean getData() {
        return data;
    }
}
