/*
 * Pairs each message kind with a resend count and an answer timeout in milliseconds, read through
 * getCount and getValue.
 */
package com.vise.baseble.enmu;

/**
 * 消息发送类型: count is how many times the frame is sent again (500 ms apart) until the device
 * acknowledges it, value the time in ms to wait for the answer. A count of 0 sends once and waits
 * for nothing.
 */
public enum MsgSendType {
    /**
     * Control commands get the most resends and the longest wait: 10 000 ms against 5 000 ms for
     * the queries.
     */
    MSG_CONTROL(3, 10000),   // 控制命令
    MSG_GPS(1, 5000),        // 查询GPS
    MSG_STATE(1, 5000),      // 查询车辆状态
    MSG_CAR(1, 5000),        // 查询车辆信息
    MSG_NORMAL(0, 0);        // 应答

    private final int count;
    private final int value;

    MsgSendType(int count, int value) {
        this.count = count;
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public int getValue() {
        return value;
    }
}
