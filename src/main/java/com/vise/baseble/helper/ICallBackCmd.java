package com.vise.baseble.helper;

import com.vise.baseble.bean.OrderCmd;

/**
 * 指令发送回调
 */
public interface ICallBackCmd {
    // 超时: 1 no answer in time, 2 not acknowledged after the last resend
    void onTimeOut(OrderCmd orderCmd, int executeCode);

    // 应答指令发送完成
    void onNormalCmdSendEnd();

    // 开始发送
    void onStartSend();
}
