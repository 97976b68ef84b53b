/*
 * Photo record with public p1, p3 and p4 fields, readable through named getters such as getPicId.
 * The local byte array can be set but has no getter here.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 取还车照片：p1 图片 id，p3 图片地址，p4 缩略图地址，以及本地图片数据
 */
public class UpImageBean implements Serializable {

    public String p1;
    public String p3;
    public String p4;
    private byte[] bytes;

    public String getPicId() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getPicUrl() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * 缩略图地址；没有缩略图时用原图地址
     */
    public String getSmallPicUrl() {
        // If p4 is null or empty, p3 is returned: with p4 "" and p3 "a.jpg" the result is "a.jpg".
        return p4 == null || p4.length() == 0 ? p3 : p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
