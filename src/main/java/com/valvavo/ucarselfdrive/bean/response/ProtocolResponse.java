/*
 * Here data is the list itself, a bare ArrayList of ProtocolInfo from this package, with no
 * wrapper object.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.ArrayList;

/**
 * @描述: 城市协议列表
 */
public class ProtocolResponse extends BaseResponse {
    private ArrayList<ProtocolInfo> data;

    public ArrayList<ProtocolInfo> getData() {
        return data;
    }
}
