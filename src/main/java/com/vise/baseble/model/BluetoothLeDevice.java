/*
 * Wraps one scan result: the platform device, its signal strength, the raw advertising bytes and
 * the receive time in milliseconds. It is immutable apart from the array it holds.
 */
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

import com.vise.baseble.utils.HexUtil;

/**
 * @Description: 扫描到的BLE设备
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        // The array is kept as passed, not copied, so getScanRecord exposes the same array the
        // scan delivered.
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        // Asks the platform device each time; its name can be null when unknown, and
        // BleUtil.parseDeviceName can read one from the scan record instead.
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        // The scan record appears as uppercase hex, or empty when null.
        return "BluetoothLeDevice{" +
                "address=" + device.getAddress() +
                ", rssi=" + rssi +
                ", scanRecord=" + HexUtil.toHexString(scanRecord) +
                ", timestamp=" + timestamp +
                '}';
    }
}
