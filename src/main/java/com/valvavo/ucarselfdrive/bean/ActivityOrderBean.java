/*
 * Holds an order's fields under short keys and turns some of them into readable getters and yes/no
 * checks. Most flags count as on only for the exact text "1". Several getters turn a missing value
 * into "" and write it back into the field, while others return the field as stored, which may be
 * null. A few fields (p16, p99) have no setter and are only read.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class ActivityOrderBean implements Serializable {

    /**
     * Order status code; isInPairingCar compares it with "14".
     */
    private String p2; //订单状态

    private String p27; // 还车地点

    private String p1;

    private String p3;

    private String p20;

    private String p17;

    private String p33;

    private String p10;

    private String p12;

    private String p13;

    private String p4;

    private List<String> p5;

    private List<String> p8;

    private List<String> p21;

    private String p6;

    // 配送状态
    private String p99;

    private String p7;

    private List<String> p18;

    private List<String> p19;

    private String p16;

    private String p14;

    private String p9;

    private String p11;

    private String bluetooth;

    private String p25;//是否需要签合同,1-表示需要签合同

    private String p26;//合同数量

    private String p15;

    private ReserveInfoBean p200;

    private ShortAndLongRentNodeBean rmap;

    private String p28; // 送车标识（1表示开通）
    private String p29; // 取车标识（1表示开通）

    private String p30;// 到家取送业务开通标识(1=开通)


    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * Returns "" for a missing p6 without changing the field, unlike getP11 below, which writes ""
     * back.
     */
    public String getPickAddress() {
        return !CommonUtils.isEmptyOrNullString(p6)?p6:"";
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getP9() {
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    /**
     * The field itself becomes "" here, which matters to isSupportDCCharger because it reads p11
     * directly.
     */
    public String getP11() {
        p11 = CommonUtils.isEmptyOrNullString(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public String getP12() {
        return p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getP13() {
        return CommonUtils.isEmptyOrNullString(p13) ? "" : p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    public String getP14() {
        return p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public String getP15() {
        return p15;
    }

    public void setP15(String p15) {
        this.p15 = p15;
    }


    public List<String> getP5() {
        return p5;
    }

    public void setP5(List<String> p5) {
        this.p5 = p5;
    }

    /**
     * Reads p7, turning a missing value into "" and storing it.
     */
    public String getPickCarTime() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public List<String> getP8() {
        return p8;
    }

    public void setP8(List<String> p8) {
        this.p8 = p8;
    }

    /**
     * p16 has no setter, so it can only hold a value placed in the field from outside this class's
     * methods.
     */
    public String getDevId() {
        return !CommonUtils.isEmptyOrNullString(p16) ? p16 : "";
    }

    public String getP17() {
        return p17;
    }

    public void setP17(String p17) {
        this.p17 = p17;
    }

    public List<String> getP19() {
        return p19;
    }

    public void setP19(List<String> p19) {
        this.p19 = p19;
    }

    public List<String> getP18() {
        return p18;
    }

    public void setP18(List<String> p18) {
        this.p18 = p18;
    }

    public String getLimitKm() {
        return p20;
    }

    public void setP20(String p20) {
        this.p20 = p20;
    }

    /**默认不支持**/
    public boolean supportBluetooth() {
        boolean supportBluetooth = false;
        if (!CommonUtils.isEmptyOrNullString(bluetooth)) {
            if ("1".equals(bluetooth)) {
                supportBluetooth = true;
            } else if ("0".equals(bluetooth)) {
                supportBluetooth = false;
            }
        }
        return supportBluetooth;
    }

    /**
     * True only when the status p2 is exactly "14".
     */
    public boolean isInPairingCar() {
        return !CommonUtils.isEmptyOrNullString(p2) && "14".equals(p2);
    }

    public ReserveInfoBean getReserveInfoBean() {
        return p200;
    }

    public void setP200(ReserveInfoBean p200) {
        this.p200 = p200;
    }

    public List<String> getMoreInfoList() {
        return p21;
    }

    public void setP21(List<String> p21) {
        this.p21 = p21;
    }

    /**
     * True when p11 is missing or does not contain "180", and false otherwise. For example, "A180"
     * gives false, while "200" or an empty value gives true.
     */
    public boolean isSupportDCCharger() {
        if(CommonUtils.isEmptyOrNullString(p11) || !p11.contains("180")){
            return true;
        }
        return false;
    }

    private String p22;

    public String getBrotherPhone() {
        p22 = CommonUtils.isEmptyOrNullString(p22) ? "" : p22;
        return p22;
    }

    public void setP22(String p22) {
        this.p22 = p22;
    }

    public ShortAndLongRentNodeBean getRmap() {
        return rmap;
    }

    public void setRmap(ShortAndLongRentNodeBean rmap) {
        this.rmap = rmap;
    }

    /**
     * Only "1" means a contract must be signed; a missing p25 is stored as "" and gives false.
     */
    public boolean isNeedSignContract(){
        p25 = CommonUtils.isEmptyOrNullString(p25) ? "" : p25;
        return "1".equals(p25);
    }

    public void setP25(String p25){
        this.p25 = p25;
    }

    /**
     * Only "1" turns on the to-home option; p30 is normalized to "" first.
     */
    public boolean isShowToHomePro() {
        p30 = CommonUtils.isEmptyOrNullString(p30) ? "" : p30;
        return  "1".equals(p30);
    }

    public void setP30(String p30) {
        this.p30 = p30;
    }

    public String getReturnAddress() {
        p27 = CommonUtils.isEmptyOrNullString(p27) ? "" : p27;
        return p27;
    }

    public void setP27(String p27) {
        this.p27 = p27;
    }

    public String getP28() {
        p28 = CommonUtils.isEmptyOrNullString(p28) ? "" : p28;
        return p28;
    }

    /**
     * Shares p28 with getP28; both store "" for a missing value. Only "1" gives true.
     */
    public boolean isSendCarToHome() {
        p28 = CommonUtils.isEmptyOrNullString(p28) ? "" : p28;
        return "1".equals(p28);
    }

    public void setP28(String p28) {
        this.p28 = p28;
    }

    public String getP29() {
        p29 = CommonUtils.isEmptyOrNullString(p29) ? "" : p29;
        return p29;
    }

    /**
     * Same rule as isSendCarToHome, applied to p29.
     */
    public boolean isGetCarToHome() {
        p29 = CommonUtils.isEmptyOrNullString(p29) ? "" : p29;
        return "1".equals(p29);
    }

    public void setP29(String p29) {
        this.p29 = p29;
    }

    /**
     * p26 is parsed as an int after normalizing. For example, "3" gives true and "0" or "" gives
     * false, while text that is not an integer, such as "1.5", throws NumberFormatException.
     */
    public boolean isShowContract() {
        p26 = CommonUtils.isEmptyOrNullString(p26) ? "" : p26;
        return CommonUtils.isEmptyOrNullString(p26) ? false : Integer.parseInt(p26) > 0;
    }

    public void setP26(String p26) {
        this.p26 = p26;
    }

    /**
     * p99 has no setter and is returned as stored, so it may be null.
     */
    public String getDeliveryStatus() {
        return p99;
    }

    /**
     * True only when p33 is exactly "1"; a missing value is stored as "" first.
     */
    public boolean isAutoBeiChe() {
        p33 = CommonUtils.isEmptyOrNullString(p33) ? "" : p33;
        return "1".equals(p33);
    }

    public void setP33(String p33) {
        this.p33 = p33;
    }
}
