/*
 * Records one Bluetooth car operation for the caller as string fields: order and device IDs,
 * plate, type, sequence number, success flag, error code, time, returned text and operator
 * position. Each setter stores its argument unchanged, except setOperatorOrder, which converts an
 * int to text. Each getter returns its field as stored, with no null fallback.
 */
package com.valvavo.ucarselfdrive.bean;

public class BluetoothOperatorInfo {

    private String p2_7;        // 失败代码
    private String p2_2;    // 操作时间
    private String p2_3;// 成功失败标志
    private String p2_4;    // 操作类型
    private String p2_5;    // 操作顺序
    private String p2_6;    // 车牌号
    private String p2_8;            // 设备ID
    private String p1;    // 订单ID
    private String p2_1;    // 返回内容

    /**
     * Longitude and latitude are stored as two separate strings, and their setters accept any text
     * without checking its range or format.
     */
    private String p2_9;        // 操作人位置Lon
    private String p2_10;        // 操作人位置Lat

    public void setOrderId(String id) {
        this.p1 = id;
    }

    public String getOrderId() {
        return p1;
    }

    public void setReturnMessage(String message) {
        this.p2_1 = message;
    }

    public String getReturnMessage() {
        return p2_1;
    }

    public void setOperatorTime(String time) {
        this.p2_2 = time;
    }

    public String getOperatorTime() {
        return p2_2;
    }

    public void setOperatorSucess(String sucess) {
        this.p2_3 = sucess;
    }

    public String getOperatorSucess() {
        return p2_3;
    }

    public void setOperatorType(String type) {
        this.p2_4 = type;
    }

    public String getOperatorType() {
        return p2_4;
    }

    /**
     * String.valueOf turns an order of 3 into "3", so getOperatorOrder returns text and not a
     * number.
     */
    public void setOperatorOrder(int order) {
        this.p2_5 = String.valueOf(order);
    }

    public String getOperatorOrder() {
        return p2_5;
    }

    public void setPlateNumber(String number) {
        this.p2_6 = number;
    }

    public String getPlateNumber() {
        return p2_6;
    }

    public void setErrorCode(String number) {
        this.p2_7 = number;
    }

    public String getErrorCode() {
        return p2_7;
    }

    public void setDevID(String id) {
        this.p2_8 = id;
    }

    public String getDevID() {
        return p2_8;
    }

    public String getPersionLon() {
        return p2_9;
    }

    public String getPersionLat() {
        return p2_10;
    }

    public void setPersionLon(String lon) {
        this.p2_9 = lon;
    }

    public void setPersionLat(String lat) {
        this.p2_10 = lat;
    }

}
