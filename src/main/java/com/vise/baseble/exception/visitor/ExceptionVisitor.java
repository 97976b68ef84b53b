/*
 * Dispatches a BleException to one of five handlers by its runtime type. Subclasses supply the
 * handlers, and visit returns the visitor so calls can be chained.
 */
package com.vise.baseble.exception.visitor;

import com.vise.baseble.exception.BleException;
import com.vise.baseble.exception.ConnectException;
import com.vise.baseble.exception.GattException;
import com.vise.baseble.exception.InitiatedException;
import com.vise.baseble.exception.OtherException;
import com.vise.baseble.exception.TimeoutException;

/**
 * @Description: 异常统一处理接口
 */
public abstract class ExceptionVisitor {

    public ExceptionVisitor visit(BleException exception) {
        // A null exception is ignored. The subclasses are tested in a fixed order, and anything
        // not matched falls to the OtherException cast, so a plain BleException or any other
        // subclass throws ClassCastException there.
        if (exception != null) {
            if (exception instanceof ConnectException) {
                visitConnectException((ConnectException) exception);
            } else if (exception instanceof GattException) {
                visitGattException((GattException) exception);
            } else if (exception instanceof TimeoutException) {
                visitTimeoutException((TimeoutException) exception);
            } else if (exception instanceof InitiatedException) {
                visitInitiatedException((InitiatedException) exception);
            } else {
                visitOtherException((OtherException) exception);
            }
        }
        return this;
    }

    protected abstract void visitConnectException(ConnectException e);

    protected abstract void visitGattException(GattException e);

    protected abstract void visitTimeoutException(TimeoutException e);

    protected abstract void visitInitiatedException(InitiatedException e);

    protected abstract void visitOtherException(OtherException e);

}
