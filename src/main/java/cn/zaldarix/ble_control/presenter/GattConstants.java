/*
 * Holds the notification characteristic UUID as a string; the private constructor keeps the class
 * from being instantiated.
 */
package cn.zaldarix.ble_control.presenter;

/**
 * 设备GATT常量. The module exposes service fff0 with fff1 for writing and fff4 for
 * notifications.
 */
public class GattConstants {

    /** 通知特征 */
    public static final String NOTIFY_CHARACTERISTIC_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";

    private GattConstants() {
    }
}
