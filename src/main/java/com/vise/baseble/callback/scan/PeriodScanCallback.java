/*
 * Adapts the platform's LE scan callback: each raw result becomes a BluetoothLeDevice for
 * subclasses, which also handle the scan timeout.
 */
package com.vise.baseble.callback.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * @Description: 限时扫描回调
 */
@TargetApi(18)
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Stamps each result with the wall-clock time of receipt, in milliseconds.
        onDeviceFound(new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis()));
    }

    /** 扫描超时 */
    public abstract void scanTimeout();

    /** 发现设备 */
    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
