/*
 * Carries meeting points as a bare ArrayList of PartSetMeet; getData returns the list by
 * reference, and it may be null or empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;

import java.util.ArrayList;

/**
 * @描述: 集合点列表
 */
public class PartSetMeetResponse extends BaseResponse {
    private ArrayList<PartSetMeet> data;

    public ArrayList<PartSetMeet> getData() {
        return data;
    }
}
