/*
 * Serializable set of per-operator switches and values, all held as strings, which the boolean
 * query methods turn into feature flags. Nearly every query treats a flag as on only when its
 * string is exactly "1"; any other value, null included, counts as off. Many queries also write a
 * default back into their field when it is null or empty ("0" for p1–p7, "" for p8 onward), so
 * merely reading a flag can change the object's state. isOnlyOneTab combines six of these queries
 * and isThirdLoginOpen three. getWeiXinSecret rearranges the stored p14 string each time it is
 * called.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OperatorInfo implements Serializable {

    public String operatorId;
    public String free;//是否免押 1 是 非1否
    /**
     * 微信密钥（后5位被移到了开头）
     */
    public String p14;
    /**
     * 是否开启分时长租 1 开通
     */
    public String p13;

    /**
     * 1 可以 0 不可以 是否展示支付宝入口
     */
    public String freeShow;

    /**
     * 1 可以 0 不可以 是否展示京东入口
     */
    public String jdFreeShow;

    /**
     * The field is public like the others, so it can be assigned directly and bypass the setters.
     * Its "0" default keeps isShowJDFree false until a value is supplied.
     */
    public String jdFree = "0"; //该城市是否支持京东免押

    public String unionPay;//0 不可以 1 可以  是否支持银联免押

    public String unionPayShow;
    /**
     * 是否展示停车泊位
     */
    public String isShowParking = "0";//默认0

    public String witnessOneImg = "0";//1 必须上传  0 不用上传

    /**
     * 是否开通超长预约，默认不开通
     */
    public String prebookTabIsOpen = "0";

    /**
     * 长租购车总开关
     */
    public String p15;

    /**
     * 购车url
     */
    public String p16;
    /**
     * 是否需要提交访问授权
     */
    public String preAuthSwitch;

    /**
     * 是否展示政策页
     */
    public String p9;

    /**
     * 是否需要展示企业标签
     */
    public String p8;

    /**
     * 是否需要显示关于我们
     */
    public String p4;

    /**
     * 是否需要显示兑换码页面
     */
    public String p5;

    /**
     * 是否需要展示充电标签
     */
    public String p6;

    /**
     * 是否需要展示充电网点
     */
    public String p7;

    /**
     * 是否需要扫码充电
     */
    public String p2;
    /**
     * 是否需要展示充电桩
     */
    public String p3;

    /**
     * 分时租车总开关
     */
    public String p10;

    /**
     * 分时租车url
     */
    public String p12;

    /**
     * 试驾租车
     */
    public String p30;

    /**
     * 是否开启免押
     */
    public String p31;

    public String ip;

    public String tabs;

    public String severPhone;

    /**
     * 司机体验服务开关
     */
    public String p32;

    public String tType;

    public OperatorInfo() {
        super();
    }

    /**
     * This constructor overwrites the "0" default of witnessOneImg with whatever is passed, null
     * included. shouldUploadHanderIDCar reads null as off. All other fields keep their declared
     * defaults or stay null.
     */
    public OperatorInfo(String operatorId, String free, String witnessOneImg) {
        super();
        this.operatorId = operatorId;
        this.free = free;
        this.witnessOneImg = witnessOneImg;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getTabs() {
        return tabs;
    }

    public void setTabs(String tabs) {
        this.tabs = tabs;
    }

    /**
     * 是否展示支付宝登录窗口
     */
    public boolean isShowAliLogin() {
        // Returns true only for exactly "1"; null, "" and "0" all give false. The neighbouring
        // login and free-deposit checks follow the same pattern and, unlike the p-flags, never
        // write a default back.
        return !CommonUtils.isEmptyOrNullString(freeShow) && "1".equals(freeShow);
    }

    /**
     * 是否允许免押
     */
    public boolean isAllowedFreeDesposit() {
        return !CommonUtils.isEmptyOrNullString(free) && "1".equals(free);
    }

    public boolean isShowJDLogin() {
        return (!CommonUtils.isEmptyOrNullString(jdFreeShow)) && "1".equals(jdFreeShow);
    }

    public boolean isShowJDFree() {
        return (!CommonUtils.isEmptyOrNullString(jdFree)) && "1".equals(jdFree);
    }

    public boolean isShowUnionLogin() {
        return (!CommonUtils.isEmptyOrNullString(unionPayShow)) && "1".equals(unionPayShow);
    }

    public boolean isShowUnionFree() {
        return (!CommonUtils.isEmptyOrNullString(unionPay)) && "1".equals(unionPay);
    }

    /**
     * True when any of freeShow, jdFreeShow or unionPayShow is "1". For example, with "0", "1" and
     * null respectively, the result is true.
     */
    public boolean isThirdLoginOpen() {
        return isShowAliLogin() || isShowJDLogin() || isShowUnionLogin();
    }

    /**
     * 是否需要上传手持身份证照片
     */
    public boolean shouldUploadHanderIDCar() {
        return (!CommonUtils.isEmptyOrNullString(witnessOneImg)) && "1".equals(witnessOneImg);
    }


    /**
     * 判断是否展示停车位号码
     * 0,不展示，1,展示
     */
    public boolean showPartSetNubmer() {
        return !CommonUtils.isEmptyOrNullString(isShowParking) && "1".equals(isShowParking);
    }

    /**
     * 判断预约是否展示
     */
    public boolean isPreBookTableOpen() {
        // The tab counts as open only when both conditions hold: the per-operator switch is "1"
        // and the app-wide AppConfig.isPreBookCarOpen() is true. If either is off, the tab is
        // hidden.
        return (!CommonUtils.isEmptyOrNullString(prebookTabIsOpen)) && AppConfig.isPreBookCarOpen() && "1".equals(prebookTabIsOpen);
    }

    public String getPrebookTabIsOpen() {
        return prebookTabIsOpen;
    }

    public void setPrebookTabIsOpen(String prebookTabIsOpen) {
        this.prebookTabIsOpen = prebookTabIsOpen;
    }

    public String getSeverPhone() {
        return severPhone;
    }

    public void setSeverPhone(String severPhone) {
        this.severPhone = severPhone;
    }

    /**
     * 是否充电还车
     */
    public String p1;

    public boolean isReturnCarByCharging() {
        // Stores "0" into p1 when it is null or empty, so the field is never null after the first
        // call; the flag is on only for "1". p2 through p7 below use the same scheme.
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "0" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean isShowSweepCharge() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "0" : p2;
        return "1".equals(p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public boolean isShowChargePile() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "0" : p3;
        return "1".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public boolean isShowAboutUs() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "0" : p4;
        return "1".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public boolean isShowRedeem() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "0" : p5;
        return "1".equals(p5);
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public boolean isShowChargeTab() {
        p6 = CommonUtils.isEmptyOrNullString(p6) ? "0" : p6;
        return "1".equals(p6);
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public boolean isShowChargeBranch() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "0" : p7;
        return "1".equals(p7);
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public boolean isShowComponyTab() {
        // From here on, the default written back is "" rather than "0". Since only "1" ever counts
        // as on, the difference is visible only to code that reads the public field directly.
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return "1".equals(p8);
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public boolean isShowPolicy() {
        p9 = CommonUtils.isEmptyOrNullString(p9) ? "" : p9;
        return "1".equals(p9);
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    /**
     * 取车是否需要请求隐私权限，目前总是需要
     */
    public boolean isOpenPreAAuthor() {
        if (!CommonUtils.isEmptyOrNullString(preAuthSwitch) && "1".equals(preAuthSwitch)) {
            return true;
        } else {
            return true;
        }
    }

    public String getPreAuthSwitch() {
        return preAuthSwitch;
    }

    public void setPreAuthSwitch(String preAuthSwitch) {
        this.preAuthSwitch = preAuthSwitch;
    }

    public boolean isTimeOpen() {
        p10 = CommonUtils.isEmptyOrNullString(p10) ? "" : p10;
        return "1".equals(p10);
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getTimeUrl() {
        // Returns p12, or "" when it is unset, so the result is never null.
        p12 = CommonUtils.isEmptyOrNullString(p12) ? "" : p12;
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public boolean isLongRentOpen() {
        p13 = CommonUtils.isEmptyOrNullString(p13) ? "" : p13;
        return "1".equals(p13);
    }

    public boolean isTestDriveOpen() {
        p30 = CommonUtils.isEmptyOrNullString(p30) ? "" : p30;
        return "1".equals(p30);
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    public boolean isDespositOpen() {
        p31 = CommonUtils.isEmptyOrNullString(p31) ? "" : p31;
        return "1".equals(p31);
    }

    public void setP31(String p31) {
        this.p31 = p31;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    public String getHostIp() {
        // Returns the raw ip field with no normalisation, so the result can be null.
        return ip;
    }

    public boolean isRentForSail() {
        p15 = CommonUtils.isEmptyOrNullString(p15) ? "" : p15;
        return "1".equals(p15);
    }

    public void setP15(String p15) {
        this.p15 = p15;
    }

    public String getRentForSailUrl() {
        // Same handling as getTimeUrl, applied to p16: an unset value becomes "" and is stored
        // back.
        p16 = CommonUtils.isEmptyOrNullString(p16) ? "" : p16;
        return p16;
    }

    public void setP16(String p16) {
        this.p16 = p16;
    }

    /**
     * Counts how many of six tab switches are on by calling their query methods, which also
     * normalise p8, p10, p30, p13 and p15 as a side effect. Only the list's size matters. For
     * example, only p10 and p13 set to "1" gives two entries and returns false; only p8 gives
     * true; none gives false. The local list shadows the tabs field, which is neither read nor
     * changed here.
     */
    public boolean isOnlyOneTab() {
        ArrayList<String> tabs = new ArrayList<>();
        if (isShowComponyTab()) {
            tabs.add(p8);
        }
        if (isTimeOpen()) {
            tabs.add(p10);
        }
        if (isTestDriveOpen()) {
            tabs.add(p30);
        }
        if (isLongRentOpen()) {
            tabs.add(p13);
        }
        // The pre-booking tab is counted only when AppConfig also allows pre-booking, as enforced
        // in isPreBookTableOpen.
        if (isPreBookTableOpen()) {
            tabs.add(prebookTabIsOpen);
        }
        if (isRentForSail()) {
            tabs.add(p15);
        }
        return tabs.size() == 1;
    }

    /**
     * 司机体验服务是否开通
     */
    public boolean isDriverExperienceLimtedOpened() {
        // Unlike the p-flag queries above, this one does not write a default back into p32.
        return (!CommonUtils.isEmptyOrNullString(p32)) && "1".equals(p32);
    }

    /**
     * 将最后5位移回开头，还原微信密钥
     */
    public String getWeiXinSecret() {
        // Values that are null, empty or no longer than five characters return "". Five characters
        // or fewer leave nothing to move after the split.
        if (CommonUtils.isEmptyOrNullString(p14) || p14.length() <= 5) {
            return "";
        } else {
            // Moves the last five characters in front of the rest. For a 12-character value, the
            // characters at indices 7–11 come first, followed by indices 0–6. The stored p14 is
            // not modified.
            String change = p14.substring(p14.length() - 5, p14.length());
            String reservePass = p14.substring(0, p14.length() - 5);
            return new StringBuffer(change).append(reservePass).toString();
        }
    }
}
