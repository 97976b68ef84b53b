/*
 * Wraps a PicUrlBean as data on BaseResponse; getData returns the raw field, which may be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PicUrlBean;

/**
 * @描述: 故障上报图片上传结果
 */
public class UpErrorPicResponse extends BaseResponse {
    private PicUrlBean data;

    public PicUrlBean getData() {
        return data;
    }
}
