/*
 * Carries the state of one car-use order as server strings and turns them into display text and
 * yes/no checks. The lists p1 and p2 hold start and end time parts read by index, p3 and p9 are
 * durations, p4 and p8 are distances, and flag fields such as p6, p22, canBackCar and isPreauthor
 * count as true only when they equal "1". Several getters replace an empty or null field with ""
 * and write it back, so reading them changes the stored state.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.MapHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 判断一个订单是否结束可以通过findCurrentStep 每一个用户订单都有相应的状态，如果状态变为2，则是本单完毕了,status=3申请续租
 */
public class UserCarInfo implements Serializable {

    /**
     * These plain fields are returned unchanged by their getters, so any of them is null when it
     * was never set.
     */
    private String price;
    private String driverDistance;
    private String longitude;
    private String latitude;
    /**
     * usedTime已用时间（秒）
     */
    private String usedTime;
    /**
     * mileage已用里程（公里）
     */
    private String mileage;
    /**
     * powerPercent 电量
     */
    private String powerPercent;

    /**
     * orderStatus
     * 订单状态0前置状态 1进行时；2待结算)；3    正在申请续租；4    已点‘去续租’且续租时间未过期。
     */
    private String orderStatus;
    /**
     * bpwd 蓝牙密码
     */
    private String bpwd;
    /**
     * securityCode 验证码
     */
    private String securityCode;

    private String p4; // 驾驶距离
    private String p3; // 用车总时长，单位：毫秒
    /**
     * Both lists are read only when they hold exactly seven elements; any other size, or null,
     * makes every date and time getter return "".
     */
    private List<String> p1; // 开始时间拆分：0年 1月 2日 3时 4分
    private List<String> p2; // 结束时间拆分：0年 1月 2日 3时 4分
    private String p8; // 超出里程，单位：米
    private String p9; // 超时时长，单位：毫秒
    private String p6; // 用车是否超时超里程，1：是，0：否
    private String p5; // 超时超里程费用
    private String p7;// 订单类型 001：立即用车；002：预订车；003：持卡人提前用净时间
    private String buyRiskOfDriving; /// 0：该订单已购买车主附加险，不显示; 1:该订单未购买车主附加险,且没有以往单的购买按钮 2:该订单未购买车主附加险,有以往单的购买按钮 3:该订单未购买车主附加险,有以往单的购买按钮,该按钮置灰不可点击
    private String p22;
    private String drivingId;
    private String isPreauthor;
    private String canBackCar;// 是否可以一键取车
    private String bk;
    private String canRelet;// 是否可以点击去续租
    private String p4_1;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDriverDistance() {
        return driverDistance;
    }

    public void setDriverDistance(String driverDistance) {
        this.driverDistance = driverDistance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPowerPercent() {
        return powerPercent;
    }

    public void setPowerPercent(String powerPercent) {
        this.powerPercent = powerPercent;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBpwd() {
        return bpwd;
    }

    public void setBpwd(String bpwd) {
        this.bpwd = bpwd;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getStartDay() {
        String temp = "";
        // Also needs elements 1 and 2 to be non-empty; with them set to M and D the result is
        // "M月D日", and element 0 is not used.
        if (p1 != null && p1.size() == 7 && !CommonUtils.isEmptyOrNullString(p1.get(1)) && !CommonUtils.isEmptyOrNullString(p1.get(2))) {
            temp = p1.get(1) + "月" + p1.get(2) + "日";
        }
        return temp;
    }

    public String getEndDay() {
        String temp = "";
        if (p2 != null && p2.size() == 7 && !CommonUtils.isEmptyOrNullString(p2.get(1)) && !CommonUtils.isEmptyOrNullString(p2.get(2))) {
            temp = p2.get(1) + "月" + p2.get(2) + "日";
        }
        return temp;
    }

    /**
     * 还车时间
     */
    public String getEndTime() {
        String temp = "";
        // Builds "Y-M-D 00:00:00" from elements 0, 1 and 2 of p2. The time part is always
        // midnight, and elements 3 and 4 are read only by getEndWeekTime.
        if (p2 != null && p2.size() == 7 && !CommonUtils.isEmptyOrNullString(p2.get(1)) && !CommonUtils.isEmptyOrNullString(p2.get(2))) {
            temp = p2.get(0) + "-" + p2.get(1) + "-" + p2.get(2) + " 00:00:00";
        }
        return temp;
    }

    public String getStartWeekTime() {
        String temp = "";
        // Joins elements 3 and 4 with a colon with no padding, so "08" and "30" give "08:30" while
        // "8" and "5" give "8:5".
        if (p1 != null && p1.size() == 7 && !CommonUtils.isEmptyOrNullString(p1.get(3)) && !CommonUtils.isEmptyOrNullString(p1.get(4))) {
            temp = p1.get(3) + ":" + p1.get(4);
        }
        return temp;
    }

    public String getEndWeekTime() {
        String temp = "";
        if (p2 != null && p2.size() == 7 && !CommonUtils.isEmptyOrNullString(p2.get(3)) && !CommonUtils.isEmptyOrNullString(p2.get(4))) {
            temp = p2.get(3) + ":" + p2.get(4);
        }
        return temp;
    }

    public String getActivityTotalTime() {
        String temp = "";
        if (!CommonUtils.isEmptyOrNullString(p3)) {
            temp = p3;
        }
        return temp;
    }

    public String getLimtedDriveDistance() {
        String temp = "";
        if (!CommonUtils.isEmptyOrNullString(p4)) {
            temp = p4;
        }
        return temp;
    }

    public String getOverCostMoney() {
        // The fallback here is "0.00" instead of "", so a missing fee still shows as an amount.
        String temp = "0.00";
        if (!CommonUtils.isEmptyOrNullString(p5)) {
            temp = p5;
        }
        return temp;
    }

    public boolean hasOverCostMoney() {
        // Only the exact string "1" counts; "0", null or any other value gives false.
        return !CommonUtils.isEmptyOrNullString(p6) && "1".equals(p6);
    }

    public String getOrderType() {
        String result = "";
        if (!CommonUtils.isEmptyOrNullString(p7)) {
            result = p7;
        }
        return result;
    }

    public String getOverDriverDistance() {
        String temp = "";
        if (!CommonUtils.isEmptyOrNullString(p8)) {
            // Integer.valueOf throws NumberFormatException out of this getter when p8 is
            // non-numeric or outside int range. A valid value is split by MapHelper into number
            // text and unit text, which are joined.
            temp = MapHelper.distanceNumberText(Integer.valueOf(p8)) + MapHelper.distanceUnitText(Integer.valueOf(p8)); // 后台按米传值就按米转
        }
        return temp;
    }

    public String getOverDriverTime() {
        String temp = "";
        if (!CommonUtils.isEmptyOrNullString(p9)) {
            // Integer division by 1000 drops the remainder, so a p9 of 90500 becomes "90" before
            // formatting. A non-numeric p9 throws NumberFormatException.
            temp = DateUtils.formatDurationString(String.valueOf(Long.parseLong(p9) / 1000));// 时间返回的毫秒 这里就转一下
        }
        return temp;
    }

    /**
     * These raw accessors skip the "" fallback used by the display getters above, so they can
     * return null.
     */
    public String getP7() {
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getP6() {
        return p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getP5() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public List<String> getP2() {
        return p2;
    }

    public void setP2(List<String> p2) {
        this.p2 = p2;
    }

    public List<String> getP1() {
        return p1;
    }

    public void setP1(List<String> p1) {
        this.p1 = p1;
    }

    public String getBuyRiskOfDriving() {
        // Writing the fallback back means buyRiskOfDriving is never null after this call.
        buyRiskOfDriving = CommonUtils.isEmptyOrNullString(buyRiskOfDriving) ? "" : buyRiskOfDriving;
        return buyRiskOfDriving;
    }

    public void setBuyRiskOfDriving(String buyRiskOfDriving) {
        this.buyRiskOfDriving = buyRiskOfDriving;
    }

    public boolean isShowRisk(){
        // Reads the field directly, so the result does not depend on whether getBuyRiskOfDriving
        // ran. Only "0" to "3" give true; null, "" and other codes give false.
        if ("0".equals(buyRiskOfDriving)||"1".equals(buyRiskOfDriving)||"2".equals(buyRiskOfDriving)||"3".equals(buyRiskOfDriving)){
            return true;
        }
        return false;
    }

    public boolean isAOrderAutoStartCharging() {
        return !CommonUtils.isEmptyOrNullString(p22) && "1".equals(p22);
    }

    public String getAOrderAutoStartCharging() {
        return p22;
    }

    public void setAOrderAutoStartCharging(String autoStartCharging) {
        this.p22 = autoStartCharging;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String drivingId) {
        this.drivingId = drivingId;
    }

    public boolean isOrderInPreAuthor() {
        return !CommonUtils.isEmptyOrNullString(isPreauthor) && "1".equals(isPreauthor);
    }

    public boolean canBackCar() {
        // Returns the "1" check, while getCanBackCar below returns the raw field.
        return !CommonUtils.isEmptyOrNullString(canBackCar) && "1".equals(canBackCar);
    }

    public String getCanBackCar() {
        return canBackCar;
    }

    public String getBeginKm() {
        bk = CommonUtils.isEmptyOrNullString(bk) ? "" : bk;
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public boolean isShowReRent() {
        // Stores the "" fallback into canRelet before comparing, so this check also changes the
        // field; only "1" gives true.
        canRelet = CommonUtils.isEmptyOrNullString(canRelet) ? "" : canRelet;
        return "1".equals(canRelet);
    }

    public void setCanRelet(String canRelet) {
        this.canRelet = canRelet;
    }

    public String getAllKm() {
        // p4_1 is normalized and written back here, while p4 read by getLimtedDriveDistance is
        // left as it was.
        p4_1 = CommonUtils.isEmptyOrNullString(p4_1) ? "" : p4_1;
        return p4_1;
    }

    public void setP4_1(String p4_1) {
        this.p4_1 = p4_1;
    }
}
