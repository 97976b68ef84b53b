/*
 * Holds a rental time window and related ids as strings. The private fields startDate, endDate,
 * pickTime and activityId are returned as stored and can be null. The public sendCarService and
 * takeCarService go through getters that write "" back when CommonUtils.isEmptyOrNullString
 * accepts them. No parsing or ordering check is done, so nothing here ensures endDate comes after
 * startDate.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class RentCarTimeInfo implements Serializable {
    private String startDate;
    private String endDate;
    private String pickTime;
    private String activityId;
    /**
     * These two fields are public, unlike the date fields, so code can assign them directly; only
     * reads through the getters are normalized.
     */
    public String sendCarService;
    public String takeCarService;

    public String getStartDate() {
        // Raw return, so a caller formatting this date must handle null itself.
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSendCarService() {
        sendCarService = CommonUtils.isEmptyOrNullString(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService() {

        // Like getSendCarService, stores "" back into the public field when the check accepts it,
        // so later direct reads of takeCarService see "" too.
        takeCarService = CommonUtils.isEmptyOrNullString(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }
}
