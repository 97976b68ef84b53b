/*
 * Connection error that keeps the BluetoothGatt and the GATT status code it was created with,
 * under type CONNECT_ERR with a fixed description. The setters return this for chaining, and
 * toString adds the parent's type and description after the GATT fields.
 */
package com.vise.baseble.exception;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.status.BleErrorType;

/**
 * @Description: 连接异常
 */
public class ConnectException extends BleException {
    private int gattStatus;  //GATT状态码
    private BluetoothGatt gatt;  //Gatt

    public ConnectException(BluetoothGatt gatt, int status) {
        super(BleErrorType.CONNECT_ERR, "Connect Exception Occurred! ");
        this.gatt = gatt;
        this.gattStatus = status;
    }

    public int getGattStatus() {
        return gattStatus;
    }

    public ConnectException setGattStatus(int gattStatus) {
        this.gattStatus = gattStatus;
        return this;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public ConnectException setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
        return this;
    }

    @Override
    public String toString() {
        return "ConnectException{" +
                "gattStatus=" + gattStatus +
                ", bluetoothGatt=" + gatt +
                "} " + super.toString();
    }
}
