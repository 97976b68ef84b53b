/*
 * Timeout error with type TIMEOUT and a fixed description, and no extra fields.
 */
package com.vise.baseble.exception;

import com.vise.baseble.status.BleErrorType;

/**
 * @Description: 超时异常
 */
public class TimeoutException extends BleException {
    public TimeoutException() {
        super(BleErrorType.TIMEOUT, "Timeout Exception Occurred! ");
    }
}
