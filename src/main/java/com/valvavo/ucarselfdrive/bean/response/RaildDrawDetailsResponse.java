/*
 * Carries one RaildDrawDetails object as data on BaseResponse; getData only returns the field,
 * which may be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RaildDrawDetails;

/**
 * @描述: 网点详情
 */
public class RaildDrawDetailsResponse extends BaseResponse {
    private RaildDrawDetails data;

    public RaildDrawDetails getData() {
        return data;
    }
}
