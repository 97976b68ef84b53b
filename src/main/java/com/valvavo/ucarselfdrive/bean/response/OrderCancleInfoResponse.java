package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 取消订单提示信息(内容在 message 中)
 */
public class OrderCancleInfoResponse extends BaseResponse {
}
