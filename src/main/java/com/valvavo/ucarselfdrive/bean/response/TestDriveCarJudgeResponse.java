/*
 * Holds a TestDriveCarJudgeBean as data on BaseResponse; getData returns the field directly, so an
 * absent payload gives null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.TestDriveCarJudgeBean;

/**
 * @描述: 试驾车判断结果
 */
public class TestDriveCarJudgeResponse extends BaseResponse {
    private TestDriveCarJudgeBean data;

    public TestDriveCarJudgeBean getData() {
        return data;
    }
}
