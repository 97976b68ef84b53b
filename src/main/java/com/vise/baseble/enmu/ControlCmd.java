/*
 * Maps each control action to a two-character hex code. getCmd returns that string, which
 * HexUtil.toBytes turns into one byte.
 */
package com.vise.baseble.enmu;

/**
 * 控制命令 (hex, written into the control frame after its length byte)
 */
public enum ControlCmd {
    CONTROL_OPEN_DOOR("01"),            // 开门
    CONTROL_CLOSE_DOOR("02"),           // 锁门
    CONTROL_OPEN_DOOR_POWER("03"),      // 开门并上电(起租)
    CONTROL_CLOSE_DOOR_OUTAGE("04"),    // 锁门并断电(还车)
    CONTROL_REMOTE_LOOK_FOR_CAR("05");  // 双闪寻车

    private final String cmd;

    ControlCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
