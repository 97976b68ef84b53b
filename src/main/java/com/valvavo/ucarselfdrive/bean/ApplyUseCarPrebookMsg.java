/*
 * Holds a pre-booking quote as a Serializable object: start and return times, rail info, estimated
 * cost, the car and the supported pay types. The two time getters turn millisecond strings into
 * longs. The object getters and string getters return their fields as stored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 申请用车的预约信息
 *
 */
public class ApplyUseCarPrebookMsg implements Serializable {

    /*申请用车的开始时间*/
    private String p1;
    /*申请用车的结束时间*/
    private String p2;
    /*申请用车轨迹信息*/
    private ApplyUseCarRailInfo p3;
    /*申请用车的预计费用*/
    private String p5;
    /*申请用车的车辆基本信息*/
    private ApplyCarInfo p6;
    /*支持的支付方式：*/
    private String p7;

    /*申请用车的开始时间*/
    public long getStartUseCarTime() {
        // Returns 0 when p1 is null, empty or not a whole number, because the exception is caught
        // and logged. Callers cannot tell a missing time from an actual 0.
        long startTime = 0;
        if (!CommonUtils.isEmptyOrNullString(p1)) {
            try {
                startTime = Long.valueOf(p1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return startTime;
    }

    /*申请用车的归还时间*/
    public long getReturnCarTime() {
        // Uses the same fallback as getStartUseCarTime, with p2 as input; "abc" gives 0.
        long returnTime = 0;
        if (!CommonUtils.isEmptyOrNullString(p2)) {
            try {
                returnTime = Long.valueOf(p2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return returnTime;
    }

    /*获取轨迹预测信息*/
    public ApplyUseCarRailInfo getApplyUseCarRailInfo() {
        return p3;
    }

    /**
     * Returns the raw, unconverted string, which may be null.
     */
    public String getCostPrice() {
        return p5;
    }

    /*获取车辆的基本信息*/
    public ApplyCarInfo getCarInfo() {
        return p6;
    }

    /*获取申请用车支持的支付类型*/
    public String getSupportedPayType() {
        return p7;
    }
}
