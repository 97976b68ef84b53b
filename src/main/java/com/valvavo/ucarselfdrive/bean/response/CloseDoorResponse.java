package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 锁车结果
 */
public class CloseDoorResponse extends BaseResponse {
}
