package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 确认签署结果
 */
public class CaInSureSignResponse extends BaseResponse {
}
