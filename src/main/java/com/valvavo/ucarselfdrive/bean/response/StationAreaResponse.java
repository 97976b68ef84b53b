/*
 * Here data is a bare ArrayList of StationArea with no wrapper; it may be null as well as empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.StationArea;

import java.util.ArrayList;

/**
 * @描述: 网点区域
 */
public class StationAreaResponse extends BaseResponse {
    private ArrayList<StationArea> data;

    public ArrayList<StationArea> getData() {
        return data;
    }
}
