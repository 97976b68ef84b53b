package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 管理员审批用车申请结果
 */
public class ApplyUseCarAdminApplyResponse extends BaseResponse {
}
