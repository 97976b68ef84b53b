/*
 * Wraps a single CalendarBean object, exposed read-only through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CalendarBean;

/**
 * @描述: 日历价格信息
 */
public class CalendarResponse extends BaseResponse {
    private CalendarBean data;

    public CalendarBean getData() {
        return data;
    }
}
