/*
 * Holds one image that failed during picture selection: the decoded Bitmap, its remote address and
 * its local file path.
 */
package com.valvavo.ucarselfdrive.bean;

import android.graphics.Bitmap;

import com.android.applibrary.utils.CommonUtils;

/**
 * 图片自选时出现错误的图片信息
 */

public class ErrorPicBean {


    /**
     * 内容
     */
    private Bitmap bitmap;

    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * 图片在本地存储的路径
     */
    private String localPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * When CommonUtils.isEmptyOrNullString flags picUrl, the getter stores "" back into the field,
     * so reading it also changes the bean's state.
     */
    public String getPicUrl() {
        picUrl = CommonUtils.isEmptyOrNullString(picUrl) ? "" : picUrl;
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Same write-back rule as getPicUrl: a flagged localPath is replaced by "" in the field
     * itself.
     */
    public String getLocalPath() {
        localPath = CommonUtils.isEmptyOrNullString(localPath) ? "" : localPath;
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

}
