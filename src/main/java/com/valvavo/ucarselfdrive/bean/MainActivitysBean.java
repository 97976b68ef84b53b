/*
 * Holds a single image URL string; no code in this class sets it.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 首页活动
 */
public class MainActivitysBean implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
