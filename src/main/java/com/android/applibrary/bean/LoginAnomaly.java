/*
 * Details of a login from another device: when it happened and which system that device ran. Both
 * are plain strings taken as received, and only the system field can be overwritten afterwards.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 登录异常（账号在其他设备登录）的信息：登录时间、登录设备系统
 */
public class LoginAnomaly implements Serializable {

    private String loginTime;
    private String loginEquipmentSystem;

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginEquipmentSystem() {
        return loginEquipmentSystem;
    }

    public void setLoginEquipmentSystem(String loginEquipmentSystem) {
        this.loginEquipmentSystem = loginEquipmentSystem;
    }
}
