/*
 * Carries login agreements as a bare ArrayList of ProtolcolInfo; getData returns the list by
 * reference, and it may be null or empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ProtolcolInfo;

import java.util.ArrayList;

/**
 * @描述: 登录协议列表
 */
public class LoginProtocolListResponse extends BaseResponse {
    private ArrayList<ProtolcolInfo> data;

    public ArrayList<ProtolcolInfo> getData() {
        return data;
    }
}
