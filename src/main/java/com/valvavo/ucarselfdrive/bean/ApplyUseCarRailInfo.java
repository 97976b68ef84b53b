/*
 * Read-only id and name of one station for a use-car booking; both stay null unless filled by
 * mapping.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 预约用车站点信息
 */
public class ApplyUseCarRailInfo implements Serializable {
    private String railId;
    private String railName;

    public String getRailId() {
        return railId;
    }

    public String getRailName() {
        return railName;
    }
}
