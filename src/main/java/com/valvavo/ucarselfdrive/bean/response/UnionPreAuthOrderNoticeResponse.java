package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 银联预授权订单通知结果
 */
public class UnionPreAuthOrderNoticeResponse extends BaseResponse {
}
