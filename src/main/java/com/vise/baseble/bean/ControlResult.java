/*
 * Records one control command: the constructor fixes the send time and the command, and the end
 * time and return value are set afterwards through setters.
 */
package com.vise.baseble.bean;

/**
 * 控制命令结果: the command sent (json), when it was sent and answered, and the device's code
 */
public class ControlResult {
    private String cmdStartTime;
    private String json;
    private String cmdEndTime;
    private String retValue;

    public ControlResult(String cmdStartTime, String json) {
        this.cmdStartTime = cmdStartTime;
        this.json = json;
    }

    /** 发送的命令 */
    public String getJson() {
        return json;
    }

    public void setCmdEndTime(String cmdEndTime) {
        this.cmdEndTime = cmdEndTime;
    }

    public void setRetValue(String retValue) {
        this.retValue = retValue;
    }
}
