/*
 * Holds the detail of one short-term rental order: plate, status, fees, coupons, package, car
 * data, maps, relet and discount lists, and several string flags. String getters normalize a
 * flagged field to "" and write it back. Boolean getters turn flag strings into true or false, but
 * they do not all use the same rule; some need "1" and some only need something other than "0".
 * The object fields, maps and lists are returned as stored and may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 短期租车订单详情
 */

public class ShortRentDetailBean implements Serializable {
    private String p0;//车牌号
    private String p1;//订单编号
    private String p2;//订单状态
    private String p3;//0没有违章或事故，1有
    private String p7;//首期费用
    private String p8;//二期费用
    private String p9;//本期实付
    private String p4;//优惠券金额
    /**
     * The objects, maps and lists from here on have no normalization, so their getters can return
     * null when the data lacks them.
     */
    private LongCar ct;//车辆信息等
    private ShortPackageBean ob;//套餐
    private Map<String, String> oc;//订单信息
    private Map<String, String> oooc;
    private ArrayList<ShortReRentBean> relets;
    private ArrayList<Coupon> p11;
    private String p5;
    private List<OrderDiscountBean> p19;//套餐减免使用记录列表
    private String p24;//0有独立车机
    private String p26;//电子合同数量 0无合同 >0 有合同
    private String p30;//套餐减免使用明细表状态
    private String p31;//是否有未核销违章，1有
    private String p34;//事故金额
    private String p33;//是否有未核销事故，1有
    private String p32;//违章金额
    private String p35; // 订单类别，800试驾，其他短租列表
    private String p37; // 是否有订单图片，1有

    public String getPlate() {
        p0 = CommonUtils.isEmptyOrNullString(p0) ? "" : p0;
        return p0;
    }

    public void setP0(String p0) {
        this.p0 = p0;
    }

    public String getOrderId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOrderStatus() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * This is true only for "1"; an empty value or "0" gives false.
     */
    public boolean hasIllOrAcc() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return "1".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getFirstFee() {
        p7 = CommonUtils.isEmptyOrNullString(p7) ? "" : p7;
        return p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getSecFee() {
        p8 = CommonUtils.isEmptyOrNullString(p8) ? "" : p8;
        return p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    /**
     * The paid amount comes straight from p9 and is not computed from getFirstFee, getSecFee or
     * getCouponMoney.
     */
    public String getAllFee() {
        p9 = CommonUtils.isEmptyOrNullString(p9) ? "" : p9;
        return p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getCouponMoney() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public LongCar getCarDetail() {
        return ct;
    }

    public void setCt(LongCar ct) {
        this.ct = ct;
    }

    public ShortPackageBean getPackageBean() {
        return ob;
    }

    public void setOb(ShortPackageBean ob) {
        this.ob = ob;
    }

    public Map<String, String> getOc() {
        return oc;
    }

    public void setOc(Map<String, String> oc) {
        this.oc = oc;
    }

    public Map<String, String> getOooc() {
        return oooc;
    }

    public void setOooc(Map<String, String> oooc) {
        this.oooc = oooc;
    }

    public ArrayList<ShortReRentBean> getRelets() {
        return relets;
    }

    public void setRelets(ArrayList<ShortReRentBean> relets) {
        this.relets = relets;
    }

    public ArrayList<Coupon> getCouponList() {
        return p11;
    }

    public void setP11(ArrayList<Coupon> p11) {
        this.p11 = p11;
    }

    public String getDeviceNum() {
        p5 = CommonUtils.isEmptyOrNullString(p5) ? "" : p5;
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public List<OrderDiscountBean> getDiscountList() {
        return p19;
    }

    public void setP19(List<OrderDiscountBean> p19) {
        this.p19 = p19;
    }

    /**
     * Here "0" means true, the reverse of the "1" rule used by the other flags. Empty or any other
     * value gives false.
     */
    public boolean hasCarMachine() {
        p24 = CommonUtils.isEmptyOrNullString(p24) ? "" : p24;
        return "0".equals(p24);
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    /**
     * For p26 = "2" this returns true, and for "0" it returns false.
     */
    public boolean showContract() {
        p26 = CommonUtils.isEmptyOrNullString(p26) ? "" : p26;
        // After the normalization above, p26 is "" or the original text, so a non-numeric value
        // such as "abc" makes Integer.parseInt throw NumberFormatException.
        return CommonUtils.isEmptyOrNullString(p26) ? false : Integer.parseInt(p26) > 0;
    }

    public void setP26(String p26) {
        this.p26 = p26;
    }

    public String getOrderDiscountIndex() {
        p30 = CommonUtils.isEmptyOrNullString(p30) ? "" : p30;
        return p30;
    }

    public void setOrderDiscountIndex(String p30) {
        this.p30 = p30;
    }

    /**
     * The field is normalized to "" first, and "" is not "0", so a missing flag counts as an
     * unhandled violation and returns true. Only an exact "0" gives false.
     */
    public boolean hasUnDealIllegal() {
        p31 = CommonUtils.isEmptyOrNullString(p31) ? "" : p31;
        return !"0".equals(p31);
    }

    public void setP31(String p31) {
        this.p31 = p31;
    }

    /**
     * This uses the same rule as hasUnDealIllegal: a missing or empty flag returns true, and only
     * "0" gives false.
     */
    public boolean hasUnDealAccident() {
        p33 = CommonUtils.isEmptyOrNullString(p33) ? "" : p33;
        return !"0".equals(p33);
    }

    public void setP33(String p33) {
        this.p33 = p33;
    }

    /**
     * Unlike hasUnDealIllegal, a missing amount gives false here. Any non-empty amount other than
     * the exact string "0", for example "200", gives true, and so does "0.00", because the check
     * compares text and does not parse the amount.
     */
    public boolean hasIllegal() {
        return !CommonUtils.isEmptyOrNullString(p32) && !"0".equals(p32);
    }

    public void setP32(String p32) {
        this.p32 = p32;
    }

    /**
     * This uses the same text rule for the accident amount: false for empty or "0", true for
     * anything else.
     */
    public boolean hasAccident() {
        return !CommonUtils.isEmptyOrNullString(p34) && !"0".equals(p34);
    }

    public void setP34(String p34) {
        this.p34 = p34;
    }

    /**
     * Only the category string "800" marks a test-drive order, and every other value, including
     * empty, is a regular short rental.
     */
    public boolean isTestDriveOrder() {
        p35 = CommonUtils.isEmptyOrNullString(p35) ? "" : p35;
        return "800".equals(p35);
    }

    public void setP35(String p35) {
        this.p35 = p35;
    }

    /**
     * This is true only for "1". The class has no setter for p37, so the value can only arrive
     * through whatever fills the field directly.
     */
    public boolean hasOrderPicture() {
        return !CommonUtils.isEmptyOrNullString(p37) && "1".equals(p37);
    }
}
