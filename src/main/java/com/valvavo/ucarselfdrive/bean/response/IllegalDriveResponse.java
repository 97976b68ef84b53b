/*
 * Carries violations as an ArrayList of IllegalDriveInfo; IllegalDriveDetailResponse returns a
 * single item of this same type.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

import java.util.ArrayList;

/**
 * @描述: 违章列表
 */
public class IllegalDriveResponse extends BaseResponse {
    private ArrayList<IllegalDriveInfo> data;

    public ArrayList<IllegalDriveInfo> getData() {
        return data;
    }
}
