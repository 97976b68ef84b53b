/*
 * Request parameters for fetching a schedule's start and end times. Only getOrderId,
 * getSendCarService and getTakeCarService normalize: a null or empty field becomes "" and is
 * written back, so a later direct read of the public field also sees "". The city, car type, begin
 * and end getters return the field as stored, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 获取日程起止时间请求参数
 */

public class CalendarParams extends BaseRequestParams {
    // 城市id
    public String cityOperatorId;
    // 车辆类型id
    public String carTypeId;
    // 开始时间
    public String beginTime;
    // 结束时间
    public String endTime;
    // 送车服务
    public String sendCarService;
    // 取车服务
    public String takeCarService;
    // 订单id
    public String orderId;

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * No default here, so an unset city id comes back as null, unlike orderId above.
     */
    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * Example: after setSendCarService(null), this returns "" and sendCarService itself now holds
     * "".
     */
    public String getSendCarService() {
        sendCarService = CommonUtils.isEmptyOrNullString(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService() {
        takeCarService = CommonUtils.isEmptyOrNullString(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }
}
