/*
 * Wraps a TestDriveCarParamsBean as data on BaseResponse; getData returns the stored field, which
 * stays null unless populated.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCarParamsBean;

/**
 * @描述: 试驾车参数
 */
public class TestDriveCarParamsResponse extends BaseResponse {
    private TestDriveCarParamsBean data;

    public TestDriveCarParamsBean getData() {
        return data;
    }
}
