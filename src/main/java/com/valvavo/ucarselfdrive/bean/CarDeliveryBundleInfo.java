/*
 * Mutable, Serializable holder of the values a delivery-status page needs, filled field by field
 * through setters and read back through matching getters.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 送车上门状态页参数
 */
public class CarDeliveryBundleInfo implements Serializable {
    private String orderId;
    /**
     * Address and time are free strings, so any parsing of the time is left to the reader.
     */
    private String pickCarAddress;
    private String pickCarTime;
    /**
     * Kept as a raw string; no status values are defined or checked here.
     */
    private String deliveryStatus;
    /**
     * Stored exactly as set, with no format check; a null stays null.
     */
    private String deliveryLitterBrotherPhoneNumber;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPickCarAddress() {
        return pickCarAddress;
    }

    public void setPickCarAddress(String pickCarAddress) {
        this.pickCarAddress = pickCarAddress;
    }

    public String getPickCarTime() {
        return pickCarTime;
    }

    public void setPickCarTime(String pickCarTime) {
        this.pickCarTime = pickCarTime;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryLitterBrotherPhoneNumber() {
        return deliveryLitterBrotherPhoneNumber;
    }

    public void setDeliveryLitterBrotherPhoneNumber(String deliveryLitterBrotherPhoneNumber) {
        this.deliveryLitterBrotherPhoneNumber = deliveryLitterBrotherPhoneNumber;
    }
}
