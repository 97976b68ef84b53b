/*
 * Holds the ID, name and start and end times of a user whose booking overlaps; the two time
 * getters replace null or empty with "".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

/**
 * 申请用车时间重合实体
 *
 */
public class ApplyUseCarBookCalendarApplyRecoder {


    /*当前车辆预约时间重合人用户ID*/
    private String p1;
    /*当前车辆预约时间重合人姓名*/
    private String p2;
    /*预约车辆人服务开始时间*/
    private String p3;
    /*预约车辆人服务结束时间*/
    private String p4;

    /*当前车辆预约时间重合人用户ID*/
    public String getPersonId() {
        return p1;
    }

    /*当前车辆预约时间重合人姓名*/
    public String getPersonName() {
        return p2;
    }

    /*预约车辆人服务开始时间*/
    public String getStartUseCarTime() {
        // Only the time getters have this "" fallback; getPersonId and getPersonName can return
        // null.
        return CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
    }

    /*预约车辆人服务结束时间*/
    public String getReturnCarTime() {
        return CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
    }
}
