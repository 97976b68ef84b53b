/*
 * Carries one parsed device reply: the device identifier, a time, the reply type code and its
 * data. It uses plain getters and setters that store what they are given without checks.
 */
package com.vise.baseble.bean;

/**
 * 解析后的回复数据: type 4 控制结果, 1 GPS, 2 车辆状态, 3 里程
 */
public class CommandBleDbBean {
    private String idc;
    private long time;
    private int type;
    // 回复帧(16进制)或控制结果
    private String data;

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
