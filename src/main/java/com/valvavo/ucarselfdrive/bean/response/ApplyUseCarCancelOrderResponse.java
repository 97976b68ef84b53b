package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 取消用车申请结果
 */
public class ApplyUseCarCancelOrderResponse extends BaseResponse {
}
