/*
 * Two public fields and no behaviour; the constructor leaves them null and 0.
 */
package com.vise.baseble.bean;

/**
 * 设备上报数据的公共字段
 */
public class ZisBaseBean {
    // 设备标识
    public String IDC;
    // 接收时间
    public long ReceivedTime;

    public ZisBaseBean() {
    }
}
