/*
 * Carries the delivery and pick-up service area as a String-to-String HashMap; getData returns the
 * map itself, which may be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.HashMap;

/**
 * @描述: 送取车服务区域
 */
public class PickCarAddressAreaResponse extends BaseResponse {
    private HashMap<String, String> data;

    public HashMap<String, String> getData() {
        return data;
    }
}
