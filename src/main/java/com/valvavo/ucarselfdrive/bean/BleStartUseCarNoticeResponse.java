/*
 * Adds nothing to the base response; callers read only inherited fields.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

public class BleStartUseCarNoticeResponse extends BaseResponse {
}
