/*
 * Carries one fixed-price billing option: total price, mileage limit, discount text, coupon and
 * drive-risk names, an open flag, package and booking time intervals as strings, booking start and
 * end as longs, and an integer type code. Apart from isCurrentRentTypeTimeOpen, which turns the p1
 * string into a boolean, each getter returns its field as stored.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 固定价格的计费类型信息
 */
public class FixedPriceTypes implements Serializable {

    /**
     * 总金额
     */
    private String price;

    // 距离限制
    private String limitKilom;

    /**
     * 打折信息
     */
    private String priceDiscount;

    /**
     * 驾驶风险名称
     */
    private String od_1;

    /**
     * 当前计费类型是否开放（"true" 表示开放）
     */
    private String p1;

    /**
     * 当前计费类型的时间区间
     */
    private String p2;

    /**
     * Neither p2 nor p3 has a setter in this class, so getBookedTimeInterval and
     * getPackageTimeInterval return null while their field is unset.
     */
    public String getBookedTimeInterval() {
        return p3;
    }

    public String getPackageTimeInterval() {
        return p2;
    }

    /**
     * 预约开始时间
     */
    private long preTimeLongBegin;
    /**
     * 预约结束时间
     */
    private long preTimeLongEnd;

    /**
     * 预约的时间区间
     */
    private String p3;

    /**
     * 优惠券类型名称
     */
    private String od_0;
    /**
     * 计费类型
     */
    private int type;

    public String getLimitKilom() {
        return limitKilom;
    }

    public void setLimitKilom(String limitKilom) {
        this.limitKilom = limitKilom;
    }

    public long getPreTimeLongEnd() {
        return preTimeLongEnd;
    }

    public void setPreTimeLongEnd(long preTimeLongEnd) {
        this.preTimeLongEnd = preTimeLongEnd;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPreTimeLongBegin() {
        return preTimeLongBegin;
    }

    public void setPreTimeLongBegin(long preTimeLongBegin) {
        this.preTimeLongBegin = preTimeLongBegin;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderDiscountName() {
        return od_0;
    }

    public void setOrderDiscountName(String orderDiscountName) {
        this.od_0 = orderDiscountName;
    }

    public String getDriveRiskName() {
        return od_1;
    }

    public void setDriveRiskName(String driveRiskName) {
        this.od_1 = driveRiskName;
    }

    /**
     * Only the exact, case-sensitive string "true" opens the type; "TRUE", "1", empty or null all
     * give false.
     */
    public boolean isCurrentRentTypeTimeOpen() {
        return !CommonUtils.isEmptyOrNullString(p1) && "true".equals(p1);
    }
}
