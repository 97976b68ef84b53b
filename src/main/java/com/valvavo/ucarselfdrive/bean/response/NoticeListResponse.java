/*
 * Carries announcements as a bare ArrayList of String; getData returns the list itself, which may
 * be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.ArrayList;

/**
 * @描述: 系统公告列表
 */
public class NoticeListResponse extends BaseResponse {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
