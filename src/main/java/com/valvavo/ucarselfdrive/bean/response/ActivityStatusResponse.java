/*
 * Wraps a single ActivityStatusBean, readable through getData and null when no payload was filled.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ActivityStatusBean;

/**
 * @描述: 活动状态
 */
public class ActivityStatusResponse extends BaseResponse {
    private ActivityStatusBean data;

    public ActivityStatusBean getData() {
        return data;
    }
}
