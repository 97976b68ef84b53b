/*
 * Wraps a SettingsDatas payload on BaseResponse; getData returns the raw field, so callers check
 * it for null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.SettingsDatas;

/**
 * @描述: 用户设置
 */
public class SettingsDataResponse extends BaseResponse {
    private SettingsDatas data;

    public SettingsDatas getData() {
        return data;
    }
}
