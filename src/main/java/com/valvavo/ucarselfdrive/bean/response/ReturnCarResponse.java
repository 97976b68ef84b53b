package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 还车结果
 */
public class ReturnCarResponse extends BaseResponse {
}
