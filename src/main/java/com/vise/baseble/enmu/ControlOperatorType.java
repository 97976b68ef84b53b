/*
 * Integer constants for the Bluetooth operations a caller can request. The private constructor
 * keeps the class from being instantiated, so the values travel as plain ints rather than as an
 * enum.
 */
package com.vise.baseble.enmu;

/**
 * 蓝牙操作类型 (-1 means no operation)
 */
public class ControlOperatorType {
    // 开始用车
    public static final int COMMEND_START_USE_CAR = 0;
    // 还车
    public static final int COMMEND_RETURN_CAR = 1;
    // 开门
    public static final int COMMEND_OPEN_DOOR = 2;
    // 锁门
    public static final int COMMEND_CLOSE_DOOR = 3;
    // 双闪寻车
    public static final int COMMEND_DOUBLE_LIGHT = 4;
    // 查询GPS
    public static final int COMMEND_GET_GPS = 5;
    // 查询车辆状态
    public static final int COMMEND_GET_STATUS = 6;
    // 查询车辆信息
    public static final int COMMEND_GET_CAR_INFO = 7;

    private ControlOperatorType() {
    }
}
