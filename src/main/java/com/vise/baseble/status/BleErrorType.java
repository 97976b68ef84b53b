package com.vise.baseble.status;

/**
 * @Description: BLE错误类型
 */
public enum BleErrorType {
    /**
     * Each exception subclass passes one of these to BleException in its constructor.
     */
    TIMEOUT,             //超时
    CONNECT_ERR,         //连接异常
    GATT_ERR,            //GATT协议异常
    INITIATED_ERR,       //启动异常
    OTHER_ERR,           //其他异常
}
