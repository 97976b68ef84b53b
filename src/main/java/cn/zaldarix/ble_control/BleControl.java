/*
 * Public entry point that can only be built through create, since the constructor is private;
 * every BLEController method passes its arguments and return value through unchanged to the one
 * presenter made in the constructor.
 */
package cn.zaldarix.ble_control;

import android.app.Activity;

import cn.zaldarix.ble_control.presenter.LowBleControlPresenter;
import cn.zaldarix.ble_control.state.BleOpenState;
import cn.zaldarix.ble_control.state.ConnectionState;

/**
 * 蓝牙控车入口. create() builds the controller for one car; every call is passed to
 * LowBleControlPresenter. The phone side that is not a client is the host, whose operation set
 * holds 1, 2, 7, 8 and 15.
 */
public class BleControl implements BLEController {

    /**
     * Built once per instance and never replaced, so all calls on one BleControl reach the same
     * presenter state.
     */
    private final BLEController presenter;

    private BleControl(boolean isClient, String mac, String token, String key, Activity activity) {
        // The presenter's first argument is the negation of isClient: create(true, ...) builds a
        // presenter given false, and create(false, ...) one given true.
        this.presenter = new LowBleControlPresenter(!isClient, mac, token, key, activity);
    }

    /**
     * @param isClient      是否为客户端
     * @param deviceVersion 设备协议版本, only "1.0" exists
     * @param mac           设备MAC(不带冒号)
     * @param token         连接标识(十进制整数)
     * @param key           32位16进制AES密钥
     */
    public static BleControl create(boolean isClient, String deviceVersion, String mac, String token, String key, Activity activity) {
        // Arguments are passed through without any check here.
        return new BleControl(isClient, mac, token, key, activity);
    }

    @Override
    public void init() {
        presenter.init();
    }

    @Override
    public void setHasSendFinishEvent() {
        presenter.setHasSendFinishEvent();
    }

    @Override
    public void setScanTimeout(long timeout) {
        presenter.setScanTimeout(timeout);
    }

    @Override
    public boolean openBle(int operationType) {
        return presenter.openBle(operationType);
    }

    @Override
    public ConnectionState isConnected() {
        return presenter.isConnected();
    }

    @Override
    public void cancelConnect() {
        presenter.cancelConnect();
    }

    @Override
    public void destroy() {
        presenter.destroy();
    }

    @Override
    public void setIsBleOpen(BleOpenState bleOpenState) {
        presenter.setIsBleOpen(bleOpenState);
    }

    @Override
    public void setTimeout(long timeout) {
        presenter.setTimeout(timeout);
    }
}
