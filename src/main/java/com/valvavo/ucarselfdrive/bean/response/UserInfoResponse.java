package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 修改用户信息结果
 */
public class UserInfoResponse extends BaseResponse {
}
