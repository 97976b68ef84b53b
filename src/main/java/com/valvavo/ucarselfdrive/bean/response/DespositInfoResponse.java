/*
 * Carries deposit detail as a DespositDetail in data; getData returns that object as is, or null
 * when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.DespositDetail;

/**
 * @描述: 押金详情
 */
public class DespositInfoResponse extends BaseResponse {
    private DespositDetail data;

    public DespositDetail getData() {
        return data;
    }
}
