/*
 * Bundles one vehicle command: the raw command bytes, the ControlResult object for its outcome,
 * the send type, a password, a string form of the command and a normal-code flag. Each constructor
 * fills only the fields it takes, and the other fields stay null.
 */
package com.vise.baseble.bean;

import com.vise.baseble.enmu.MsgSendType;

/**
 * @description 车辆指令　cmd -发送的指令数据 　result - 返回对象
 */
public class OrderCmd {
    private byte[] cmd;
    private ControlResult result;
    private MsgSendType type;
    private String pwd;
    private String cmdS;
    private boolean isNormalCode;

    public OrderCmd() {
    }

    public OrderCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public OrderCmd(byte[] cmd, ControlResult result) {
        this.cmd = cmd;
        this.result = result;
    }

    /**
     * Even this fullest constructor leaves isNormalCode false, so a caller that needs it set must
     * call setNormalCode after construction.
     */
    public OrderCmd(byte[] cmd, ControlResult result, MsgSendType type, String pwd, String cmdS) {
        this.cmd = cmd;
        this.result = result;
        this.type = type;
        this.pwd = pwd;
        this.cmdS = cmdS;
    }


    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public ControlResult getResult() {
        return result;
    }

    public void setResult(ControlResult result) {
        this.result = result;
    }

    public MsgSendType getType() {
        return type;
    }

    public void setType(MsgSendType type) {
        this.type = type;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCmdS() {
        return cmdS;
    }

    public void setCmdS(String cmdS) {
        this.cmdS = cmdS;
    }

    public boolean isNormalCode() {
        return isNormalCode;
    }

    public void setNormalCode(boolean normalCode) {
        this.isNormalCode = normalCode;
    }
}
