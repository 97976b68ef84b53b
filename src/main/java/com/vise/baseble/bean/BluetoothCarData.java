/*
 * Holds the Bluetooth state of the current car device: its MAC address, the key for the current
 * connection, a separate public key field, and two flags marking it as a B or C car device. The
 * class-wide constants deviceVersion and isClient are fixed at compile time and read through
 * static getters.
 */
package com.vise.baseble.bean;

/**
 * BLE手机数据
 */
public class BluetoothCarData {
    public final static String deviceVersion = "1.0";
    public final static boolean isClient = false;
    /**
     * Both device flags start false and change only through their setters; nothing here stops both
     * from being true at once.
     */
    private boolean isBCarDevice = false;
    private boolean isCCarDevice = false;
    private String bluetoothSign;  //蓝牙当前车辆设备的MAC地址
    private String bluetoothPwd;  //蓝牙当前连接的密钥
    public String key;

    public BluetoothCarData() {
    }

    public BluetoothCarData(String bluetoothSign, String bluetoothPwd) {
        this.bluetoothSign = bluetoothSign;
        this.bluetoothPwd = bluetoothPwd;
    }

    public String getBluetoothSign() {
        return bluetoothSign;
    }

    public void setBluetoothSign(String bluetoothSign) {
        this.bluetoothSign = bluetoothSign;
    }

    public String getBluetoothPwd() {
        return bluetoothPwd;
    }

    public void setBluetoothPwd(String bluetoothPwd) {
        this.bluetoothPwd = bluetoothPwd;
    }

    public boolean isBCarDevice() {
        return isBCarDevice;
    }

    public boolean isCCarDevice() {
        return isCCarDevice;
    }

    public void setBCarDevice(boolean BCarDevice) {
        isBCarDevice = BCarDevice;
    }

    public void setCCarDevice(boolean CCarDevice) {
        isCCarDevice = CCarDevice;
    }

    public static boolean isClient() {
        return isClient;
    }

    public static String getDeviceVersion() {
        return deviceVersion;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
