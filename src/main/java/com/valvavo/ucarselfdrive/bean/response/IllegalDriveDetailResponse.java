/*
 * Carries one violation as an IllegalDriveInfo, the same type IllegalDriveResponse uses for each
 * entry of its list.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

/**
 * @描述: 违章详情
 */
public class IllegalDriveDetailResponse extends BaseResponse {
    private IllegalDriveInfo data;

    public IllegalDriveInfo getData() {
        return data;
    }
}
