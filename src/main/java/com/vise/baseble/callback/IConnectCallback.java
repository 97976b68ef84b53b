/*
 * Connection outcome callback: success passes the GATT and status, failure a BleException, and
 * disconnection nothing.
 */
package com.vise.baseble.callback;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.exception.BleException;

/**
 * @Description: 连接设备回调
 */
public interface IConnectCallback {
    // 连接成功且服务已发现
    void onConnectSuccess(BluetoothGatt gatt, int status);

    void onConnectFailure(BleException exception);

    void onDisconnect();
}
