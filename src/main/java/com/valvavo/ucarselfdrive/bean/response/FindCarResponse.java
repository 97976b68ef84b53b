package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 寻车(鸣笛闪灯)结果
 */
public class FindCarResponse extends BaseResponse {
}
