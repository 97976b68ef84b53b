package com.vise.baseble.status;

/** 
 * @Description: 蓝牙状态类型
 */  
public enum BleStateType {
    /**
     * Codes run from 1 to 8 in declaration order. Use getCode, not ordinal(), which starts at 0.
     */
    SCAN_PROCESS(1),            //搜索中
    SCAN_SUCCESS(2),            //搜索结束
    SCAN_TIMEOUT(3),            //搜索超时
    CONNECT_PROCESS(4),         //连接中
    CONNECT_SUCCESS(5),         //连接成功
    CONNECT_FAILURE(6),         //连接失败
    CONNECT_TIMEOUT(7),      //连接超时
    DISCONNECT(8),              //断开连接
    ;

    private int code;

    BleStateType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
