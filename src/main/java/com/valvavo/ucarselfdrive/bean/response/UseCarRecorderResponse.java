/*
 * Carries a UseCarRecorderList as data on BaseResponse; getData returns the raw field, so check it
 * for null before use.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UseCarRecorderList;

/**
 * @描述: 用车记录
 */
public class UseCarRecorderResponse extends BaseResponse {
    private UseCarRecorderList data;

    public UseCarRecorderList getData() {
        return data;
    }
}
