/*
 * Unlike most responses here, data is a plain String rather than a bean.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 兑换结果提示
 */
public class ReDeemResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
