/*
 * Wraps one image path; getImgPath replaces null or empty with "" and stores it, so it never
 * returns null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class PicUrlBean implements Serializable {

    private String imgPath;

    public String getImgPath() {
        imgPath = CommonUtils.isEmptyOrNullString(imgPath) ? "" : imgPath;
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
