package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 上传蓝牙日志结果
 */
public class UploadBluelogsResponse extends BaseResponse {
}
