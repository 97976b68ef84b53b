/*
 * Initialization error with type INITIATED_ERR and a fixed description, and no extra fields.
 */
package com.vise.baseble.exception;

import com.vise.baseble.status.BleErrorType;

/**
 * @Description: 初始化异常
 */
public class InitiatedException extends BleException {
    public InitiatedException() {
        super(BleErrorType.INITIATED_ERR, "Initiated Exception Occurred! ");
    }
}
