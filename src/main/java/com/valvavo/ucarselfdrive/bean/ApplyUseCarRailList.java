/*
 * Wraps the station list under result; getResult hands back the field itself, which is null when
 * absent.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预约用车站点集合
 */
public class ApplyUseCarRailList implements Serializable {
    private List<ApplyUseCarRailInfo> result;

    public List<ApplyUseCarRailInfo> getResult() {
        return result;
    }
}
