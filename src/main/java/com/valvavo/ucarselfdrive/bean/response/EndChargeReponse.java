package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 结束充电结果
 */
public class EndChargeReponse extends BaseResponse {
}
