/*
 * Link states returned by isConnected, from disconnected through connecting to connected.
 */
package cn.zaldarix.ble_control.state;

/**
 * 与设备的连接状态
 */
public enum ConnectionState {
    STATE_DISCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED
}
