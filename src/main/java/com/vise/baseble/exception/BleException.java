/*
 * Carries a BLE error as a value made of an error type and a description. It implements
 * Serializable rather than extending Throwable, so it cannot be thrown and is handed to handlers
 * such as ExceptionVisitor instead. The setters return this so calls can be chained.
 */
package com.vise.baseble.exception;

import com.vise.baseble.status.BleErrorType;

import java.io.Serializable;

/**
 * @Description: BLE异常
 */
public class BleException implements Serializable {
    private BleErrorType type;     //错误类型
    private String description;  //错误具体描述

    public BleException(BleErrorType type, String description) {
        this.type = type;
        this.description = description;
    }

    public BleErrorType getType() {
        return type;
    }

    public BleException setType(BleErrorType type) {
        this.type = type;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BleException setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        return "BleException{" +
                "code=" + type +
                ", description='" + description + '\'' +
                '}';
    }
}
