/*
 * Carries combined violation and accident status as one IllegalAndAccidentInfo in data, which
 * getData returns unchanged, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalAndAccidentInfo;

/**
 * @描述: 违章与事故状态
 */
public class IllegalAndAccidentResponse extends BaseResponse {
    private IllegalAndAccidentInfo data;

    public IllegalAndAccidentInfo getData() {
        return data;
    }
}
