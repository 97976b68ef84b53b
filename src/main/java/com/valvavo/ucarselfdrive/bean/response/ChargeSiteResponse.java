/*
 * Carries charging stations as a bare ArrayList of ChargeSite; getData returns that list itself,
 * which may be null or empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

import java.util.ArrayList;

/**
 * @描述: 充电站列表
 */
public class ChargeSiteResponse extends BaseResponse {
    private ArrayList<ChargeSite> data;

    public ArrayList<ChargeSite> getData() {
        return data;
    }
}
