/*
 * Holds a single url field that can only be read once deserialized.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 充电枪拔不下来时的帮助信息：帮助页面地址
 */
public class UnablePullChargerGanInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
