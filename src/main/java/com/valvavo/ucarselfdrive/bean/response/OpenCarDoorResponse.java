package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 开门/开始用车结果
 */
public class OpenCarDoorResponse extends BaseResponse {
}
