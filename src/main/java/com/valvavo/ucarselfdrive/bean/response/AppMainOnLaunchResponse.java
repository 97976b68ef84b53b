/*
 * Carries an OnLaunchInfo object as its only payload, read through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OnLaunchInfo;

/**
 * @描述: 应用启动信息
 */
public class AppMainOnLaunchResponse extends BaseResponse {
    private OnLaunchInfo data;

    public OnLaunchInfo getData() {
        return data;
    }
}
