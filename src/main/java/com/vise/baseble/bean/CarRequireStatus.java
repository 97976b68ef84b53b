/*
 * Holds one decoded vehicle status report as public int fields that a parser fills directly, with
 * no checks or defaults beyond 0.
 */
package com.vise.baseble.bean;

/**
 * 车辆状态解析结果
 */
public class CarRequireStatus {
    // 近光灯
    public int dippedHeadlight;
    // 车门: 左前、右前、左后、右后
    public int frontLeft;
    public int frontRight;
    public int rearLeft;
    public int rearRight;
    // 行李箱
    public int boot;
    // 发动机 0:关闭 1:打开 -1:无效
    public int engine;
    // 打火ON
    public int on;
    // ZV状态
    public int ZV;
    // 充电方式
    public int chargeStatus;

    /**
     * Prints every field name and value in declaration order, so a logged status can be read field
     * by field.
     */
    @Override
    public String toString() {
        return "CarRequireStatus{" +
                "dippedHeadlight=" + dippedHeadlight +
                ", frontLeft=" + frontLeft +
                ", frontRight=" + frontRight +
                ", rearLeft=" + rearLeft +
                ", rearRight=" + rearRight +
                ", boot=" + boot +
                ", engine=" + engine +
                ", on=" + on +
                ", ZV=" + ZV +
                ", chargeStatus=" + chargeStatus +
                '}';
    }
}
