/*
 * Carries one TestDriveCarBean as data beside the BaseResponse fields; getData hands it back
 * unchanged, possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCarBean;

/**
 * @描述: 试驾车型信息
 */
public class TestDriveCarBeanResponse extends BaseResponse {
    private TestDriveCarBean data;

    public TestDriveCarBean getData() {
        return data;
    }
}
