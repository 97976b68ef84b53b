package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 开始充电结果
 */
public class StartChargeResponse extends BaseResponse {
}
