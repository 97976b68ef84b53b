/*
 * Error of type OTHER_ERR whose description is supplied by the caller.
 */
package com.vise.baseble.exception;

import com.vise.baseble.status.BleErrorType;

/**
 * @Description: 其他异常
 */
public class OtherException extends BleException {

    public OtherException(String description) {
        super(BleErrorType.OTHER_ERR, description);
    }
}
