package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 企业余额支付结果
 */
public class ApplyOrderCompanyBalancePayReponse extends BaseResponse {
}
