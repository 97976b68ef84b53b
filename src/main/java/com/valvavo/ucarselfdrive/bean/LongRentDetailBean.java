/*
 * Holds the detail of one long-rent order as serializable fields with short key names, and turns
 * them into display strings and boolean flags when read. Most string getters take a field that
 * CommonUtils.isEmptyOrNullString flags, replace it with "" and store that back, so after one read
 * the field holds "" rather than its old value. Flag getters compare the stored string with "1" or
 * "0". The nested beans, the maps and the coupon list are returned as the stored references, with
 * no copy and no null check, so a caller's changes to them show up in this bean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LongRentDetailBean implements Serializable {
    private LongCar ct;
    private String p0;
    private String p1;
    private String p2;
    private ShortAndLongRentNodeBean rmap;
    private String p32;
    private String p34;
    private String p31;
    private String p33;
    private String p9;
    private String p7;
    private String p8;
    private String p4;
    private String p6;
    /**
     * The four string maps ob, oc, ocd and oooc are stored and returned exactly as given. Nothing
     * in this class reads their entries, so their keys are set by whoever fills them and whoever
     * reads them.
     */
    private Map<String, String> ob;
    private Map<String, String> oc;
    private LongFirstPayBean p12;
    private LongPayedBean p13;
    private ArrayList<Coupon> p11;
    private String p5;
    private String p14;
    private String p22;
    private String p27;
    private String p99;
    private String p29;
    private String p28;
    private String p37;
    private String p24;
    private String p26;
    private String p25;//是否需要签订长租车合同 1 需要签 0 不需要签
    private String p3;
    private Map<String, String> ocd;
    private Map<String, String> oooc;
    /**
     * ors is read through getOrderReletOrderListBean, not through a getter named after the key.
     */
    private LongRentReletOrderListBean ors;

    public String getPlate() {
        // The normalised value is written back, so a later read or a serialization of the bean
        // sees "" in p0. Most string getters below follow the same pattern.
        p0 = CommonUtils.isEmptyOrNullString(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String plate) {
        this.p0 = plate;
    }

    public String getOrderId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String orderId) {
        this.p1 = orderId;
    }

    public String getOrderStatus() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String orderStatus) {
        this.p2 = orderStatus;
    }

    public boolean hasIllOrAcc() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        // Only the exact string "1" gives true; null, "" and any other value, such as "2", give
        // false.
        return "1".equals(p3) ? true : false;
    }

    public void setP3(String illOrAccFlag) {
        this.p3 = illOrAccFlag;
    }

    public String getFirstFee() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String firstFee) {
        this.p7 = firstFee;
    }

    public String getSecFee() {
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String secFee) {
        this.p8 = secFee;
    }

    public String getAllFee() {
        p9 = CommonUtils.isEmptyOrNullString(p9) ? "" : p9;
        return p9;
    }

    public void setP9(String allFee) {
        this.p9 = allFee;
    }

    public String getCouponMoney() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String couponMoney) {
        this.p4 = couponMoney;
    }

    public LongCar getCarDetail() {
        return ct;
    }

    public void setCt(LongCar carDetail) {
        this.ct = carDetail;
    }

    public Map<String, String> getOb() {
        return ob;
    }

    public void setOb(Map<String, String> feeItems) {
        this.ob = feeItems;
    }

    public Map<String, String> getOc() {
        return oc;
    }

    public void setOc(Map<String, String> feeDetails) {
        this.oc = feeDetails;
    }

    public Map<String, String> getOooc() {
        return oooc;
    }

    public void setOooc(Map<String, String> otherDetails) {
        this.oooc = otherDetails;
    }

    public Map<String, String> getOcd() {
        return ocd;
    }

    public void setOcd(Map<String, String> discountDetails) {
        this.ocd = discountDetails;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> couponList) {
        this.p11 = couponList;
    }

    public String getDeviceNum() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String deviceNum) {
        this.p5 = deviceNum;
    }

    public String getLeftTime() {
        p6 = CommonUtils.isEmptyOrNullString(p6) ? "" : p6;
        return p6;
    }

    public void setP6(String leftTime) {
        this.p6 = leftTime;
    }

    public LongFirstPayBean getLongFirstPayBean() {
        return p12;
    }

    public void setP12(LongFirstPayBean longFirstPay) {
        this.p12 = longFirstPay;
    }

    public LongPayedBean getLongPayedBean() {
        return p13;
    }

    public void setP13(LongPayedBean longPayed) {
        this.p13 = longPayed;
    }

    /**
     * Unlike the getters around it, this returns p14 as stored, so a caller can receive null.
     */
    public String getUnPayedNums() {
        return p14;
    }

    public void setP14(String unPayedNums) {
        this.p14 = unPayedNums;
    }

    public String getBrotherPhone() {
        p22 = CommonUtils.isEmptyOrNullString(p22) ? "" : p22;
        return p22;
    }

    public void setP22(String brotherPhone) {
        this.p22 = brotherPhone;
    }

    public boolean hasCarMachine() {
        p24 = CommonUtils.isEmptyOrNullString(p24) ? "" : p24;
        // This flag is inverted: it is true only when p24 is exactly "0", and "1", "" or null all
        // give false.
        return "0".equals(p24) ? true : false;
    }

    public void setP24(String carMachineFlag) {
        this.p24 = carMachineFlag;
    }

    public boolean isNeedSignContract() {
        p25 = CommonUtils.isEmptyOrNullString(p25) ? "" : p25;
        return "1".equals(p25) ? true : false;
    }

    public void setP25(String needSignContractFlag) {
        this.p25 = needSignContractFlag;
    }

    public ShortAndLongRentNodeBean getRmap() {
        return rmap;
    }

    public void setRmap(ShortAndLongRentNodeBean rmap) {
        this.rmap = rmap;
    }

    public boolean showContract() {
        p26 = CommonUtils.isEmptyOrNullString(p26) ? "" : p26;
        // After the line above, p26 is never null. When it is empty the result is false. Otherwise
        // it is parsed as an int and gives true only above zero, so "3" gives true and "0" or "-1"
        // give false. A value such as "2.5" or "abc" makes Integer.parseInt throw
        // NumberFormatException.
        return CommonUtils.isEmptyOrNullString(p26) ? false : (Integer.parseInt(p26) > 0 ? true : false);
    }

    public void setP26(String contractCount) {
        this.p26 = contractCount;
    }

    public boolean isShowCarToHomePro() {
        p27 = CommonUtils.isEmptyOrNullString(p27) ? "" : p27;
        return "1".equals(p27) ? true : false;
    }

    /**
     * Returns p99 untouched, so it may be null.
     */
    public String getDeliveryStatus() {
        return p99;
    }

    public String getPickCarAddress() {
        // Unlike getPlate, this does not write back, so p29 keeps its original value;
        // getPickCarTime treats p28 the same way.
        return !CommonUtils.isEmptyOrNullString(p29) ? p29 : "";
    }

    public String getPickCarTime() {
        return !CommonUtils.isEmptyOrNullString(p28) ? p28 : "";
    }

    public boolean hasUnDealIllegal() {
        p31 = CommonUtils.isEmptyOrNullString(p31) ? "" : p31;
        // This defaults to true: only the exact value "0" gives false, so a missing or empty p31
        // makes hasUnDealIllegal return true. hasUnDealAccident reads p33 in the same way.
        return "0".equals(p31) ? false : true;
    }

    public void setP31(String unDealIllegal) {
        this.p31 = unDealIllegal;
    }

    public boolean hasUnDealAccident() {
        p33 = CommonUtils.isEmptyOrNullString(p33) ? "" : p33;
        return "0".equals(p33) ? false : true;
    }

    public void setP33(String unDealAccident) {
        this.p33 = unDealAccident;
    }

    public boolean hasIllegal() {
        // Unlike hasUnDealIllegal, an empty p32 gives false here. Any value other than "0", such
        // as "2", gives true, and p32 is not written back. hasAccident applies the same rule to
        // p34.
        return (CommonUtils.isEmptyOrNullString(p32) || "0".equals(p32)) ? false : true;
    }

    public void setP32(String illegal) {
        this.p32 = illegal;
    }

    public boolean hasAccident() {
        return (CommonUtils.isEmptyOrNullString(p34) || "0".equals(p34)) ? false : true;
    }

    public void setP34(String accident) {
        this.p34 = accident;
    }

    public LongRentReletOrderListBean getOrderReletOrderListBean() {
        return ors;
    }

    public void setOrs(LongRentReletOrderListBean reletOrder) {
        this.ors = reletOrder;
    }

    public boolean isHasPhoto() {
        p37 = CommonUtils.isEmptyOrNullString(p37) ? "" : p37;
        // True only for the exact value "1".
        return "1".equals(p37) ? true : false;
    }

    public void setP37(String hasPhotoFlag) {
        this.p37 = hasPhotoFlag;
    }
}
