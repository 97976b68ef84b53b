/*
 * GATT error that carries only the status code, under type GATT_ERR with a fixed description; its
 * toString appends the parent's type and description.
 */
package com.vise.baseble.exception;

import com.vise.baseble.status.BleErrorType;

/**
 * @Description: Gatt异常
 */
public class GattException extends BleException {
    private int gattStatus;  //GATT异常状态

    public GattException(int gattStatus) {
        super(BleErrorType.GATT_ERR, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }

    public GattException setGattStatus(int gattStatus) {
        this.gattStatus = gattStatus;
        return this;
    }

    @Override
    public String toString() {
        return "GattException{" +
                "gattStatus=" + gattStatus +
                '}' + super.toString();
    }
}
