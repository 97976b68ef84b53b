/*
 * Reports a characteristic operation: the raw value bytes on success, or a BleException.
 */
package com.vise.baseble.callback.data;

import com.vise.baseble.exception.BleException;

/**
 * @Description: 特征值操作回调(写完成或收到通知)
 */
public interface ICharacteristicCallback {
    void onSuccess(byte[] value);

    void onFailure(BleException exception);
}
