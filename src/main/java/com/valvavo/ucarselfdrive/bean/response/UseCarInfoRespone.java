/*
 * Wraps a UserCarInfo as data on BaseResponse; getData returns it unchanged and may return null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserCarInfo;

/**
 * @描述: 用车信息
 */
public class UseCarInfoRespone extends BaseResponse {
    private UserCarInfo data;

    public UserCarInfo getData() {
        return data;
    }
}
