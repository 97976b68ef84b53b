package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 上传用户地址结果
 */
public class UploadUserAddressResponse extends BaseResponse {
}
