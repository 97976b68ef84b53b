package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 提交取消原因结果
 */
public class OrderCancleReasonResponse extends BaseResponse {
}
