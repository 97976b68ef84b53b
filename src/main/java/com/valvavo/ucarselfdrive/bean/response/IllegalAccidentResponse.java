/*
 * Carries accident entries as a bare ArrayList of IllegalAccidentListInfo; getData returns that
 * list by reference, so edits made by callers change it, and it is null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;

import java.util.ArrayList;

/**
 * @描述: 事故列表
 */
public class IllegalAccidentResponse extends BaseResponse {
    private ArrayList<IllegalAccidentListInfo> data;

    public ArrayList<IllegalAccidentListInfo> getData() {
        return data;
    }
}
