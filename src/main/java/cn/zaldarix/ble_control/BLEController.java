/*
 * Declares the car Bluetooth control contract; BleControl implements it by forwarding each call to
 * LowBleControlPresenter, which implements it as well.
 */
package cn.zaldarix.ble_control;

import cn.zaldarix.ble_control.state.BleOpenState;
import cn.zaldarix.ble_control.state.ConnectionState;

/**
 * 蓝牙控车接口
 */
public interface BLEController {

    /** 绑定服务并注册广播 */
    void init();

    void setHasSendFinishEvent();

    /** 扫描超时(毫秒) */
    void setScanTimeout(long timeout);

    /** 开始一次操作, operationType为控制码 */
    boolean openBle(int operationType);

    /**
     * Reports one of three ConnectionState values, not a boolean, despite the is- prefix.
     */
    ConnectionState isConnected();

    void cancelConnect();

    void destroy();

    void setIsBleOpen(BleOpenState bleOpenState);

    /** 整个操作的超时(毫秒) */
    void setTimeout(long timeout);
}
