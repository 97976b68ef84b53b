/*
 * Handles every kind of BLE error the same way, writing only its description through Logger.info.
 * Type-specific data, such as a GATT status code or the BluetoothGatt, is not logged.
 */
package com.vise.baseble.exception.visitor;

import com.vise.baseble.exception.ConnectException;
import com.vise.baseble.exception.GattException;
import com.vise.baseble.exception.InitiatedException;
import com.vise.baseble.exception.OtherException;
import com.vise.baseble.exception.TimeoutException;
import com.vise.baseble.utils.Logger;

/**
 * @Description: Log打印
 */
public class LogExceptionVisitor extends ExceptionVisitor {

    @Override
    protected void visitConnectException(ConnectException e) {
        Logger.info(e.getDescription());
    }

    @Override
    protected void visitGattException(GattException e) {
        Logger.info(e.getDescription());
    }

    @Override
    protected void visitTimeoutException(TimeoutException e) {
        Logger.info(e.getDescription());
    }

    @Override
    protected void visitInitiatedException(InitiatedException e) {
        Logger.info(e.getDescription());
    }

    @Override
    protected void visitOtherException(OtherException e) {
        Logger.info(e.getDescription());
    }
}
