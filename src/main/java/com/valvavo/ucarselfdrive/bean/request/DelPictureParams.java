/*
 * Delete-picture request whose image id is kept in the public field p1. getImageId and setImageId
 * read and write p1, and a null or empty value is read back as "".
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 删除图片接口的请求参数
 */

public class DelPictureParams extends BaseRequestParams {
    /**
     * 要删除的图片id
     */
    public String p1;

    public String getImageId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setImageId(String p1) {
        this.p1 = p1;
    }
}
