/*
 * Holds the data directly as a list of CompanyActivity. getData returns that same list object, so
 * any change to it is seen by the response.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;

import java.util.ArrayList;

/**
 * @描述: 企业活动列表
 */
public class ActvitiesResponse extends BaseResponse {
    private ArrayList<CompanyActivity> data;

    public ArrayList<CompanyActivity> getData() {
        return data;
    }
}
