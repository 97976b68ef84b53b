/*
 * Read-only car model name, remaining count and brand; the count is a string and must be parsed
 * before any arithmetic.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 车型
 */
public class CarTypeBean implements Serializable {
    private String p7_2;//车型名称
    private String p7_4;//剩余车辆数
    private String p7_5;//品牌

    public String getP7_2() {
        return p7_2;
    }

    public String getP7_4() {
        return p7_4;
    }

    public String getP7_5() {
        return p7_5;
    }
}
