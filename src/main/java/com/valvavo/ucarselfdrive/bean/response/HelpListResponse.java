/*
 * Carries help entries as a bare ArrayList of HelpBean; getData returns the list itself, which may
 * be null or empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.HelpBean;

import java.util.ArrayList;

/**
 * @描述: 帮助列表
 */
public class HelpListResponse extends BaseResponse {
    private ArrayList<HelpBean> data;

    public ArrayList<HelpBean> getData() {
        return data;
    }
}
