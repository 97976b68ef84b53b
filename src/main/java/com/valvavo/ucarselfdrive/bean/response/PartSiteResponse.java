/*
 * Carries parking lots as a bare ArrayList of PartSite; getData returns that list itself, which
 * may be null or empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PartSite;

import java.util.ArrayList;

/**
 * @描述: 停车场列表
 */
public class PartSiteResponse extends BaseResponse {
    private ArrayList<PartSite> data;

    public ArrayList<PartSite> getData() {
        return data;
    }
}
