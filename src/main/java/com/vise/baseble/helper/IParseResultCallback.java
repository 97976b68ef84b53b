package com.vise.baseble.helper;

import com.vise.baseble.bean.CommandBleDbBean;

/**
 * 回复解析回调
 */
public interface IParseResultCallback {
    // 需要应答设备, seq为所应答帧的流水号
    void onSendNormalCmd(int seq);

    // 设备已应答, 取消重发
    void onCancleRepeatSend();

    // 解析完成
    void parseEnd(CommandBleDbBean ble, String cmd, int result);
}
