/*
 * Event payloads that the Bluetooth receiver posts on the default EventBus: adapter switched off,
 * ACL disconnect, discovery finished, bond state, and matching device found. Each payload wraps at
 * most one value, either a BluetoothDevice or a success flag.
 */
package cn.zaldarix.ble_control.event;

import android.bluetooth.BluetoothDevice;

/**
 * 与设备通信相关的事件
 */
public class DeviceEvents {
    // 蓝牙被关
    public static class BluetoothOffEvent {

    }

    // 设备断开
    public static class DeviceDisconnectedEvent {

        private BluetoothDevice device;

        public DeviceDisconnectedEvent(BluetoothDevice device) {

            super();
            this.device = device;
        }

        public BluetoothDevice getDevice() {

            return device;
        }
    }

    // 扫描结束
    public static class ScanFinishedEvent {



        /**
         * The receiver passes its scanResult flag here, which stays false unless
         * setScanResult(true) was called before discovery finished.
         */
        private final boolean success; // 扫描结果 true: 成功 false:失败 一般为无设备结果



        public boolean isSuccess() {
            return success;
        }

        public ScanFinishedEvent(boolean success) {
            this.success = success;
        }
    }

    // 配对状态
    public static class BondStateEvent {

        /**
         * The receiver passes null here on BOND_NONE and the bonded device on BOND_BONDED, so
         * subscribers must check for null.
         */
        private final BluetoothDevice device;

        public BondStateEvent(BluetoothDevice device) {

            super();
            this.device = device;
        }

        public BluetoothDevice getDevice() {

            return device;
        }
    }

    // 发现设备
    public static class DeviceFoundEvent {

        private BluetoothDevice device;

        public DeviceFoundEvent(BluetoothDevice device) {

            super();
            this.device = device;
        }

        public BluetoothDevice getDevice() {

            return device;
        }
    }
}
