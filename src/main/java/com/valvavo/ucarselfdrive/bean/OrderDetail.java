/*
 * Serializable holder for one settled order: cost figures, use times, coupons, car details,
 * violation and accident flags and several discount lists. Most members only read or write a
 * single field. Some getters turn a null or empty value into a default such as "" or "0"; a few of
 * them also store that default back into the field, so calling them changes the object. The
 * boolean helpers compare string codes against fixed literals: order-use type, fixed-price type,
 * violation counts and flag fields. The two payment-description methods map a payment code to a
 * display label.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单的结果(即订单结算的金额详情)
 */

public class OrderDetail implements Serializable {

    private String id; //订单ID
    private String kilometreCost;//里程费用
    private int opeExpense;//总运营费用


    private String kilometre; //行驶公里数
    private String totalCost;//总费用累加所有
    private String finalCost; //车费抹零后的 过路费 燃气费等等


    private int status; //订单状态

    private long startUseTime; //订单开始时间  时间戳
    private long endUseTime;//订单的结束时间 单位毫秒。(已经还车或者在用车)

    private long totalTime; //用车的总时长

    private String discount;//“10.05”
    private String couponNum; // 共62.50元
    private ArrayList<Coupon> list;//优惠券列表


    private String timeCost;//用车的总时长计费  时长费用
    private String payStatus;// 支付状态; (0):未支付、(1):已支付

    private String chargeamount;// "6.8"“电费 ”
    private String startCharge;// "6.8 元"“超级充电”
    /**
     * Starts as "" rather than null, but getSafePrice still reports "0" for this empty starting
     * value.
     */
    private String safePrice = ""; // "10.8元（已折扣）“安心价”
    /**
     * Defaults to "0", so getDay24hLimit returns "0" until a setter replaces it; setDay24hLimit
     * can still store null.
     */
    private String day24hLimit= "0"; // 单日最大用车时长
    private String carSeatNum;//租车的座位数


    private String carUseType;//车辆用途类别（parking:停车场 ）
    private String carTypeImg;//车辆图片
    private String carBrands;//品牌
    private String carTypeName;//车辆

    private String beginKilometre;//车辆当前公里数
    private String policyId;// 保险单号;

    /**
     * isB2COrder, isB2BOrder, isC2COrder and isBCOrder each test for one exact code string, so a
     * code with spaces or leading zeros matches none of them.
     */
    private String orderUseType;//业务组：200:B2C,100:B2B,400:B端. 300 C2C; orderUseTypeName 业务名称

    private String orderUseTypeName;
    /**
     * Read by isSpecialOffer (500, or 600 through isFreeLong), isFreeLong (600) and isAOrder (100,
     * 150, 200, 300, 400); any other code makes all three return false.
     */
    private String orderFixedPriceType; //包时价业务类型

    private int fixedPriceRecordId;//包时价订单id
    private FixedPriceMap fixedPriceMap;

    private String totalAmount; //共支付金额

    /**
     * Held as a plain Object and returned unchanged by its getter, so callers must check the
     * runtime type before casting.
     */
    private Object planEndUseTime; //计划还车时间



    private String fixedPrice;//预付满天;

    private String prePayPrice;//包时订单费用详情

    //超时的费用
    private List<OverTopChargeMstBean> overtopChargeMsg;

    private String violationCount;//未处理的违章数

    //违章的总数
    private String violationAllCount;

    //优惠的详情
    private List<DisCountBean> disCountMap;

    private PlanStartUseTimeBean planStartUseTime;


    //优惠展示信息
    private List<OrderDiscountBean> p19;

    //价格是否上涨，1表示上涨 默认为0
    private String orderDiscountIndex;

    //涨价保提示
    private String p11;

    /**
     * Returns the stored text unchanged, which may be null.
     */
    public String getOrderDiscountIndex() {
        return orderDiscountIndex;
    }

    /**
     * Returns the same list object that p19 holds, so changes made by the caller show up in this
     * order.
     */
    public List<OrderDiscountBean> getOrderDiscountList() {
        return p19;
    }



    /**
     * 风险规划包费用
     */
    private String riskOfDrivingPrice;

    /**
     * 风险行车包组件实际消费金额
     */
    private String riskOfDrivingCharge;

    private String riskOfDrivingDiscount;//风险行车是否有折扣 0：无折扣，1：有折扣

    private List<DisCountBean> overtopDisCountMap;//超时费用的优惠列表

    private String overtopTotalCost; //超时费用总计费用

    private String overtopPayedPrice;//超时已支付费用

    /**
     * Read through getAdjustPrice and written through setP20.
     */
    private String p20;//最终调价费用

    /**
     * 未处理违章标记
     */
    private String p1;
    /**
     * 未处理事故标记
     */
    private String p3;
    /**
     * 违章信息
     */
    private String p2;
    /**
     * 事故信息
     */
    private String p4;

    /**
     * 付款方类型（1 或 2）
     */
    private String p6;
    /**
     * 申请单 2 不是 1 是
     */
    private String p5;
    /**
     * 入驻机构名称
     */
    private String p7;
    /**
     *  1 有图片
     */
    private String p37;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKilometre() {
        return kilometre;
    }

    public void setKilometre(String kilometre) {
        this.kilometre = kilometre;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public long getStartUseTime() {
        return startUseTime;
    }

    public void setStartUseTime(long startUseTime) {
        this.startUseTime = startUseTime;
    }

    /**
     * Null or empty comes back as "" so callers can concatenate without a null check; the field
     * itself is not changed.
     */
    public String getFinalCost() {
        return TextUtils.isEmpty(finalCost)?"":finalCost;
    }

    public void setFinalCost(String finalCost) {
        this.finalCost = finalCost;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    /**
     * Null or empty becomes "0"; any other text, numeric or not, is passed through.
     */
    public String getCarSeatNum() {
        return TextUtils.isEmpty(carSeatNum)?"0":carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    public String getKilometreCost() {
        return kilometreCost;
    }

    public void setKilometreCost(String kilometreCost) {
        this.kilometreCost = kilometreCost;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    private String plateNum;//车牌号


    public long getEndUseTime() {
        return endUseTime;
    }

    public void setEndUseTime(long endUseTime) {
        this.endUseTime = endUseTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public ArrayList<Coupon> getList() {
        return list;
    }

    public void setList(ArrayList<Coupon> list) {
        this.list = list;
    }

    public String getChargeamount() {
        return chargeamount;
    }

    public void setChargeamount(String chargeamount) {
        this.chargeamount = chargeamount;
    }

    public String getStartCharge() {
        return startCharge;
    }

    public void setStartCharge(String startCharge) {
        this.startCharge = startCharge;
    }

    public String getDay24hLimit() {
        return day24hLimit;
    }

    public void setDay24hLimit(String day24hLimit) {
        this.day24hLimit = day24hLimit;
    }

    /**
     * Any value that CommonUtils reports as empty or null is returned as "0"; the stored field is
     * not changed.
     */
    public String getSafePrice() {
        return !CommonUtils.isEmptyOrNullString(safePrice)?safePrice:"0";
    }

    public void setSafePrice(String safePrice) {
        this.safePrice = safePrice;
    }

    public String getOrderUseType() {
        return orderUseType;
    }


    public void setOrderUseType(String orderUseType) {
        this.orderUseType = orderUseType;
    }

    public String getOrderUseTypeName() {
        return orderUseTypeName;
    }

    public void setOrderUseTypeName(String orderUseTypeName) {
        this.orderUseTypeName = orderUseTypeName;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }


    public List<DisCountBean> getDisCountMap() {
        return disCountMap;
    }

    public void setDisCountMap(List<DisCountBean> disCountMap) {
        this.disCountMap = disCountMap;
    }

    public String getBeginKilometre() {
        return beginKilometre;
    }

    public void setBeginKilometre(String beginKilometre) {
        this.beginKilometre = beginKilometre;
    }

    public PlanStartUseTimeBean getPlanStartUseTime() {
        return planStartUseTime;
    }

    public void setPlanStartUseTime(PlanStartUseTimeBean planStartUseTime) {
        this.planStartUseTime = planStartUseTime;
    }

    /**
     * totalDays is declared below; as an int it reads 0 until it is set.
     */
    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    //总天数
    private int totalDays;

    public int getFixedPriceRecordId() {
        return fixedPriceRecordId;
    }

    public void setFixedPriceRecordId(int fixedPriceRecordId) {
        this.fixedPriceRecordId = fixedPriceRecordId;
    }

    public String getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public int getOpeExpense() {
        return opeExpense;
    }

    public void setOpeExpense(int opeExpense) {
        this.opeExpense = opeExpense;
    }

    /**
     * Empty or null becomes ""; unlike the risk getters, this one does not write the default back.
     */
    public String getTotalAmount() {
        return  CommonUtils.isEmptyOrNullString(totalAmount)?"":totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Object getPlanEndUseTime() {
        return planEndUseTime;
    }

    public void setPlanEndUseTime(Object planEndUseTime) {
        this.planEndUseTime = planEndUseTime;
    }

    /**
     * Same empty-to-"" rule as getTotalAmount, with no write-back.
     */
    public String getPrePayPrice() {
        return CommonUtils.isEmptyOrNullString(prePayPrice)?"":prePayPrice;
    }

    public void setPrePayPrice(String prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public List<OverTopChargeMstBean> getOvertopChargeMsg() {
        return overtopChargeMsg;
    }

    public void setOvertopChargeMsg(List<OverTopChargeMstBean> overtopChargeMsg) {
        this.overtopChargeMsg = overtopChargeMsg;
    }

    /**
     * equals is called on the literal, so a null orderUseType gives false instead of throwing.
     */
    public boolean isB2COrder(){
        return "200".equals(orderUseType);
    }

    /**
     * Same null-tolerant comparison as isB2COrder, for code "100".
     */
    public boolean isB2BOrder(){
        return "100".equals(orderUseType);
    }

    public String getViolationCount() {
        return violationCount;
    }

    public String getViolationAllCount() {
        return violationAllCount;
    }


    public FixedPriceMap getFixedPriceMap() {
        return fixedPriceMap;
    }

    public String getCarBrands() {
        return carBrands;
    }


    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarUseType() {
        return carUseType;
    }
    public String getCarTypeImg(){
        return carTypeImg;
    }
    /**
     * Only the exact string "0" counts as none: "3" and "00" give true, while null, "" and "0"
     * give false.
     */
    public boolean hasIllegalNum(){
        return !TextUtils.isEmpty(violationAllCount)&&!"0".equals(violationAllCount);
    }
    /**
     * True only when both violationAllCount and violationCount are non-empty and neither is
     * exactly "0"; for example "4" and "1" give true, and "4" and "0" give false.
     */
    public boolean hasDealedIllegal(){
        return hasIllegalNum()&&(!TextUtils.isEmpty(violationCount)&&!"0".equals(violationCount));
    }

    /**
     * Null-tolerant exact match on "400".
     */
    public boolean isBCOrder(){
        return "400".equals(orderUseType);
    }

    /**
     * Null-tolerant exact match on "300".
     */
    public boolean isC2COrder(){
        return "300".equals(orderUseType);
    }
    /**
     * payType is declared on the next line.
     */
    public String getPayType(){
        return payType;
    }
    private String payType;

    /**
     * Parses the total count, so text that is not a whole number throws NumberFormatException; "2"
     * gives true, and "0" or a negative number gives false.
     */
    public boolean hasViolation(){
        return !CommonUtils.isEmptyOrNullString(getViolationAllCount())&&Integer.valueOf(getViolationAllCount())>0;
    }

    /**
     * Needs a positive total and a positive pending count; for example total "5" with pending "2"
     * gives true.
     */
    public boolean hasNotHandleViolation(){
        return hasViolation()&&!CommonUtils.isEmptyOrNullString(getViolationCount())&&Integer.valueOf(getViolationCount())>0;
    }
    /**
     * Counts as finished when the pending count parses to zero or less; a null or empty pending
     * count gives false here and in hasNotHandleViolation.
     */
    public boolean hasViolationHandleFinished(){
        return hasViolation()&&!CommonUtils.isEmptyOrNullString(getViolationCount())&&Integer.valueOf(getViolationCount())<=0;
    }
    /**
     * The conditional chain compares payType with each listed code in turn; a code not listed,
     * such as "10", and null both end at the final fallback label "无".
     */
    public String getPayTypeDescription() {
        return "0".equals(payType) ?"支付宝" :"1".equals(payType) ?"信用卡" :"2".equals(payType) ?"银行卡" :"3".equals(payType) ?"微信支付" :"4".equals(payType) ?"账户余额" :"5".equals(payType) ?"免单" :"6".equals(payType) ?"扣押金加余额" :"7".equals(payType) ?"扣押金" :"8".equals(payType) ?"机构支付" :"9".equals(payType) ?"京东支付" :"15".equals(payType) ?"Apply Pay" :"16".equals(payType) ?"银联支付" :"19".equals(payType) ?"银联预授权支付" :"20".equals(payType) ?"支付宝预授权支付" :"无";
    }
    /**
     * Uses the same code-to-label table as getPayTypeDescription but reads the code from
     * fixedPriceMap, fetching it again for each comparison; a null map, an empty code or an
     * unlisted code gives "" rather than "无".
     */
    public String getOrderPrePayTypeDescription(){
        return fixedPriceMap!=null&&!CommonUtils.isEmptyOrNullString(fixedPriceMap.getPayType()) ? "0".equals(fixedPriceMap.getPayType())?"支付宝" :"1".equals(fixedPriceMap.getPayType())?"信用卡" :"2".equals(fixedPriceMap.getPayType())?"银行卡" :"3".equals(fixedPriceMap.getPayType())?"微信支付" :"4".equals(fixedPriceMap.getPayType())?"账户余额" :"5".equals(fixedPriceMap.getPayType())?"免单" :"6".equals(fixedPriceMap.getPayType())?"扣押金加余额" :"7".equals(fixedPriceMap.getPayType())?"扣押金" :"8".equals(fixedPriceMap.getPayType())?"机构支付" :"9".equals(fixedPriceMap.getPayType())?"京东支付" :"15".equals(fixedPriceMap.getPayType())?"Apply Pay" :"16".equals(fixedPriceMap.getPayType())?"银联支付" :"19".equals(fixedPriceMap.getPayType())?"银联预授权支付":"20".equals(fixedPriceMap.getPayType())?"支付宝预授权支付" :"" : "";
    }
    /**
     * True for fixed-price type "500", or through isFreeLong for "600".
     */
    public boolean isSpecialOffer(){
        return (!CommonUtils.isEmptyOrNullString(orderFixedPriceType)&& "500".equals(orderFixedPriceType))||isFreeLong();
    }
    /**
     * True only for the exact code "600".
     */
    public boolean isFreeLong(){
        return !CommonUtils.isEmptyOrNullString(orderFixedPriceType) && "600".equals(orderFixedPriceType);
    }

    /**
     * True for any of 100, 150, 200, 300 or 400; a null type fails every equals call and returns
     * false.
     */
    public boolean isAOrder(){
        return(!CommonUtils.isEmptyOrNullString(orderFixedPriceType) && "100".equals(orderFixedPriceType))|| "150".equals(orderFixedPriceType)|| "200".equals(orderFixedPriceType)|| "300".equals(orderFixedPriceType)|| "400".equals(orderFixedPriceType);
    }
    /**
     * Writes "" back into the field when it is empty or null, so after the first call the field is
     * never null unless set again.
     */
    public String getRiskOfDrivingPrice() {
        riskOfDrivingPrice = CommonUtils.isEmptyOrNullString(riskOfDrivingPrice) ? "" : riskOfDrivingPrice;
        return riskOfDrivingPrice;
    }

    public void setRiskOfDrivingPrice(String riskOfDrivingPrice) {
        this.riskOfDrivingPrice = riskOfDrivingPrice;
    }

    /**
     * Same write-back normalisation as getRiskOfDrivingPrice.
     */
    public String getRiskOfDrivingCharge() {
        riskOfDrivingCharge = CommonUtils.isEmptyOrNullString(riskOfDrivingCharge) ? "" : riskOfDrivingCharge;
        return riskOfDrivingCharge;
    }

    public void setRiskOfDrivingCharge(String riskOfDrivingCharge) {
        this.riskOfDrivingCharge = riskOfDrivingCharge;
    }


    /**
     * Stores into p19, the same list returned by getOrderDiscountList.
     */
    public void setOrderDiscountList(List<OrderDiscountBean> p19) {
        this.p19 = p19;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getRiskOfDrivingDiscount() {
        return riskOfDrivingDiscount;
    }

    public void setRiskOfDrivingDiscount(String riskOfDrivingDiscount) {
        this.riskOfDrivingDiscount = riskOfDrivingDiscount;
    }

    public List<DisCountBean> getOvertopDisCountMap() {
        return overtopDisCountMap;
    }

    public void setOvertopDisCountMap(List<DisCountBean> overtopDisCountMap) {
        this.overtopDisCountMap = overtopDisCountMap;
    }

    /**
     * Stores "" back into the field when it is empty or null before returning it.
     */
    public String getOvertopTotalCost() {
        overtopTotalCost = CommonUtils.isEmptyOrNullString(overtopTotalCost)?"":overtopTotalCost;
        return overtopTotalCost;
    }

    public void setOvertopTotalCost(String overtopTotalCost) {
        this.overtopTotalCost = overtopTotalCost;
    }

    public String getOvertopPayedPrice() {
        return overtopPayedPrice;
    }

    public void setOvertopPayedPrice(String overtopPayedPrice) {
        this.overtopPayedPrice = overtopPayedPrice;
    }

    /**
     * Normalises p20 to "" and stores it back, just as the risk getters do.
     */
    public String getAdjustPrice() {
        p20 = CommonUtils.isEmptyOrNullString(p20)?"":p20;
        return p20;
    }

    public void setP20(String p20) {
        this.p20 = p20;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /**
     * @return 是否还有未处理违章
     */
    public boolean hasUnDealIllegal() {
        // Null or empty is stored as "", and because "" is not "0" the method then returns true;
        // only the exact string "0" means nothing is pending.
        p1 = CommonUtils.isEmptyOrNullString(p1)?"":p1;
        return !"0".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean  hasUnDealAccident()
    {
        // Same rule as hasUnDealIllegal: only "0" gives false, and an absent flag is stored as ""
        // and gives true.
        p3 = CommonUtils.isEmptyOrNullString(p3)?"":p3;
        return !"0".equals(p3);
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    /**
     * Unlike hasUnDealIllegal, a null or empty p2 gives false here, and only non-empty text other
     * than "0" gives true.
     */
    public boolean hasIllegal() {
        return !CommonUtils.isEmptyOrNullString(p2)&&!"0".equals(p2);
    }
    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * @return 是否有事故
     */
    public boolean hasAccident() {
        // Empty, null or "0" gives false; any other text gives true.
        return !CommonUtils.isEmptyOrNullString(p4)&&!"0".equals(p4);
    }
    public void setP4(String p4) {
        this.p4 = p4;
    }

    /**
     * Returns p6 unchanged, which may be null.
     */
    public String getPayObjectType() {
        return p6;
    }

    /**
     * 是否为申请单
     * @return 1 是 其他不是
     */
    public boolean isApplyOrder(){
        // True only for the exact string "1"; "2", empty and null all give false.
        return !CommonUtils.isEmptyOrNullString(p5)&&"1".equals(p5);
    }
    /**
     * Returns p7 unchanged, which may be null.
     */
    public String getOrginationName(){
        return p7;
    }
    /**
     * 是否有图片
     * @return   1 是 其他不是
     */
    public boolean hasOrderPicture(){
        // True only when p37 is exactly "1".
        return !CommonUtils.isEmptyOrNullString(p37)&&"1".equals(p37);
    }

    /**
     * Normalises p11 to "" and stores it back before returning it.
     */
    public String getSafePriceHelp() {
        p11 = CommonUtils.isEmptyOrNullString(p11)?"":p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
