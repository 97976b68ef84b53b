/*
 * Phone Bluetooth switch states, as passed to setIsBleOpen.
 */
package cn.zaldarix.ble_control.state;

/**
 * 手机蓝牙开关状态
 */
public enum BleOpenState {
    UNABLE,     // 已关闭
    NONE,       // 不可用或正在关闭
    ABLE,       // 已开启
    ENABLING    // 正在开启
}
