/*
 * Holds one rental order as its data arrives, keeping almost every value as a raw String and
 * offering boolean helpers that turn status flags such as "0"/"1" or numeric type codes into
 * yes/no answers. Most accessors pass values straight through, but several getters replace a null
 * or empty value with a default ("-1", "0" or "") and write that default back into the field, so
 * reading an order can change its stored state. Order-kind checks read orderUseType, pricing
 * checks read orderFixedPriceType, and device checks read devType. The booked-order list is sorted
 * in place whenever it is formatted as text.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Being Serializable means Java serialization writes every non-transient field, so the nested bean
 * fields must also be serializable for an Order to be written that way.
 */
public class Order implements Serializable {

    public String mileageStartPrice;// 里程单价
    public String timeBeyondPrice; // 超时费单价

    public String countTime; // 平台时间
    public String startTime; // 开始时间
    public String endTime; // 结束时间

    public String usedTime; // 已经用车的时间
    public String money; // 订单使用费用

    public String orderStatus; //订单状态
    public String orderID; // 订单id
    public String devID; // 车的id
    public String address; // 当前坐标坐标
    public String startAddress; // 起始坐标点
    public String endAddress; // 结束坐标点

    public String latitude;// 纬度
    public String longitude;// 经度
    public String plateNum;// 车牌号
    public String carID; // 车辆ID
    public String batteryPercentage; // 电池
    public String leftKm; // 续航里程
    public String carTypeCode;//车辆的汽车类型
    public String carType;//车辆的汽车类型 如：奥迪A4L
    /**
     * Starts at "0" so hasOpenDoor() answers false on a freshly built order until a value is set.
     */
    public String hasOpenDoor = "0"; //是否已经打开车辆舱门(1:已开门，0:未开门)

    public String payStatus;
    public String userId;
    public String bevid;
    public String rfid;

    public String carName; // 车名
    public String carSeatNum; // 车的座位数
    private String carImgUrl; // 车图片
    private String orderUseType; // 订单使用类型
    private String orderUseTypeName; // 订单使用类型

    private String macAddress; // 蓝牙MAC地址

    private String bluetooth;//是否支持蓝牙钥匙（1：支持，0：不支持）
    /**
     * Read by isAOrder, isTimeShareOrder, isSpecialOffer, isShortRentOrder, isLongRentOrder and
     * isTestDriveOrder; each compares exact strings, so "0600" or " 600" matches none of them.
     */
    private String orderFixedPriceType;//订单定价类型 0：时长，100/150/200/300/400：A订单，500：特价车，600：短租，700：长租，800：试驾
    /**
     * Defaults to "-1", and getWalkingDistance writes "-1" back whenever the field has become null
     * or empty.
     */
    private String walkingDistance = "-1";
    /**
     * Starts empty; getSafePrice reports "0" for an empty or null value but leaves the field
     * itself unchanged.
     */
    private String safePrice = ""; //车辆押金
    private String chargeStatus; //充电状态
    private String pileCode; //充电桩
    private String tCode;
    /**
     * Only "1" counts as charging for isCarInChargingWhenBookCar; setCarEndChargingSucessd(true)
     * blanks it so that check turns false.
     */
    private String p1; // 预约车时车辆的充电状态，空字符串或null,为不是处于充电状态，1位充电状态

    private OrderForA fixedPrice4TypeA; //A订单定价

    private String msg4A;
    private String bpwd;
    private  String authCode;//鉴权码
    private String securityCode;//对讲安全码

    /**
     * Defaults to "0" so isLimit() is false until the value is set.
     */
    private String isLimit = "0"; //是否处于限行区 (1：是,0：否)
    private String startCharge; //开始充电
    private String day24hLimit = "0"; //是否处于24小时限行区 (1：开启24小时限行,0,：不是)

    private String isCompany;// 是否是公司车(0 普通共享订单,1 公司订单)
    private String devType; // 设备类型 ( C、B )
    private String flag;
    private String isCharging;
    private String p100; // 车辆动力类型

    private String p29; // 4张照片
    private String cancelOrder4UnuseCar; //预约单预约车辆未用车是否取消订单 0是，1否
    private String isPhotoBookCar; // 是否是拍照用车
    private String buyRiskOfDriving; //是否购买行驶风险(1:购买，0:未购买)
    private String drivingMessage;
    private String isPreauthor; // 是否预授权 1 预授权 0 不预授权
    /**
     * getHasbookedOrderIdStr sorts this list in place, so its order changes after the first call.
     */
    private ArrayList<String> p23; // 车辆已经被预约的订单id;

    private String preAuhtorPrice; //预授权押金

    private String longRentBackCarMsg;
    private String longRentMonths;

    private String p25; // 订单城市id
    private String p26; // 是否到家取车
    private String canRelet; // 是否是短租可续租的车

    private String canBackCar;

    private String p24;

    private ShortAndLongRentNodeBean rmap;
    private String p22;
    private String p27; // 是否扫一扫用车（0 非扫码用车,1 扫码用车，扫码失败不能用车, 2 扫码用车，扫码失败可以用车）
    private String p28; // 拍照还车开关（总开关1 开启 0关闭） 默认为0
    /**
     * Public and also reachable through getSafePriceHelp, which replaces null with "" and stores
     * it.
     */
    public String p11;

    private String p31;
    private String p32;

    private ReserveInfoBean p200;
    private List<String> p21; // 订单更多信息列表
    private CarPetrolInfo p101;

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    /**
     * Public and defaulting to false, so an order counts as having no contract until
     * setHasContract(true) or a direct write.
     */
    public boolean hasContract = false; // 是否已签订协议

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getLeftKm() {
        return leftKm;
    }

    public void setLeftKm(String leftKm) {
        this.leftKm = leftKm;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBevid() {
        return bevid;
    }

    public void setBevid(String bevid) {
        this.bevid = bevid;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public String getHasOpenDoor() {
        return hasOpenDoor;
    }

    /**
     * Returns true only for the exact string "1"; "0" and any other value leave the initial false
     * in place, so the else branch never changes the outcome.
     */
    public boolean hasOpenDoor() {
        boolean hasOpen = false;
        if (hasOpenDoor.equals("1")) {
            hasOpen = true;
        } else if (hasOpenDoor.equals("0")) {
            hasOpen = false;
        }
        return hasOpen;
    }


    public void setHasOpenDoor(String hasOpenDoor) {
        this.hasOpenDoor = hasOpenDoor;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getMileageStartPrice() {
        return mileageStartPrice;
    }

    public void setMileageStartPrice(String mileageStartPrice) {
        this.mileageStartPrice = mileageStartPrice;
    }

    public String getTimeBeyondPrice() {
        return timeBeyondPrice;
    }

    public void setTimeBeyondPrice(String timeBeyondPrice) {
        this.timeBeyondPrice = timeBeyondPrice;
    }

    public boolean isCarInChargingWhenBookCar() {
        // Null, empty and any value other than "1" all give false; for example "0" or "2" both
        // report not charging.
        if (CommonUtils.isEmptyOrNullString(p1)) {
            return false;
        } else if ("1".equals(p1)) {
            return true;
        }
        return false;
    }

    /**
     * 充电桩关闭成功后清除预约时的充电状态
     *
     * @param isChargeSucess true 充电桩灯关闭
     */
    public void setCarEndChargingSucessd(boolean isChargeSucess) {
        // Passing false leaves p1 as it was, so the booking-time charging state stays visible
        // until a successful close is reported.
        if (isChargeSucess) {
            p1 = "";
        }
    }

    public String getChargeStatus() {
        return this.chargeStatus;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public String getPileCode() {
        return this.pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public String gettCode() {
        return this.tCode;
    }

    public void settCode(String tCode) {
        this.tCode = tCode;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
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

    public String getSafePrice() {
        // Null or empty yields "0" without storing it, unlike getWalkingDistance, so the field
        // keeps its empty value.
        if (!CommonUtils.isEmptyOrNullString(safePrice)) {
            return safePrice;
        }
        return "0";
    }

    public void setSafePrice(String safePrice) {
        this.safePrice = safePrice;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    /**
     * The local variable shadows the field of the same name, which is why the comparison reads
     * this.isLimit; only "1" yields true and every other value yields false.
     */
    public boolean isLimit() {
        boolean isLimit = false;
        if ("1".equals(this.isLimit)) {
            isLimit = true;
        } else if ("0".equals(this.isLimit)) {
            isLimit = false;
        }
        return isLimit;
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

    /**
     * 判断是否是B2C订单
     *
     * @return true ： B2C订单类型
     */
    public boolean isB2COrder() {
        // Order kinds are matched by exact codes in orderUseType: "100", "200", "300", "400" and
        // "500" each have a check below.
        return "200".equals(orderUseType);
    }

    /**
     * 判断是否是B2B订单
     *
     * @return true : B2B类型
     */
    public boolean isB2BOrder() {
        return "100".equals(orderUseType);
    }

    /**
     * 判断是否是B2C订单(企业版和个人版的)
     *
     * @return true ： B2C订单类型
     */
    public boolean isBCOrder() {
        // Covers both "400" and "500"; isBCPublicOrder and isBCCompanyOrder each test one of the
        // two codes.
        return "400".equals(orderUseType) || "500".equals(orderUseType);
    }


    public boolean isBCPublicOrder() {
        return "400".equals(orderUseType);
    }

    public boolean isBCCompanyOrder() {
        return "500".equals(orderUseType);
    }

    /**
     * 判断否是C2C订单
     *
     * @return C2C订单类型
     */
    public boolean isC2COrder() {
        return "300".equals(orderUseType);
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * 判断订单是否是B2B ，B2C， B2CB， C2C订单
     */
    public boolean isPublicOrder() {
        // True exactly when orderUseType is one of "100", "200", "300", "400" or "500"; null or
        // any other code gives false.
        return isB2COrder() || isB2BOrder() || isBCOrder() || isBCCompanyOrder() || isC2COrder();
    }

    /**
     * 判断是否是A订单
     *
     * @return true : A订单
     */
    public boolean isAOrder() {
        // Because && binds tighter than ||, the empty check only guards the "100" comparison;
        // since each equals call on a literal is false for null, the result is true exactly for
        // "100", "150", "200", "300" or "400". For example "150" matches through the second
        // operand, while "500" returns false.
        if (!(CommonUtils.isEmptyOrNullString(orderFixedPriceType)) && "100".equals(orderFixedPriceType)
                || "150".equals(orderFixedPriceType)
                || "200".equals(orderFixedPriceType)
                || "300".equals(orderFixedPriceType)
                || "400".equals(orderFixedPriceType)
        ) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前订单是否是按时计算的价格
     *
     * @return true 时长
     */
    public boolean isTimeShareOrder() {
        // Null or empty gives false; only the exact code "0" marks time-based pricing.
        return !CommonUtils.isEmptyOrNullString(orderFixedPriceType)
                && "0".equals(orderFixedPriceType);
    }

    /**
     * 是否是特价车订单
     *
     * @return true 特价车
     */
    public boolean isSpecialOffer() {
        // Also true for short-rent code "600" through isShortRentOrder, so "500" and "600" both
        // count as special offers here.
        return (!CommonUtils.isEmptyOrNullString(orderFixedPriceType)
                && "500".equals(orderFixedPriceType)) || isShortRentOrder();
    }

    /**
     * 是否是短租车
     *
     * @return true : 短租车
     */
    public boolean isShortRentOrder() {
        return !CommonUtils.isEmptyOrNullString(orderFixedPriceType)
                && "600".equals(orderFixedPriceType);
    }

    /**
     * 是否是长租车
     *
     * @return true : 长租车
     */
    public boolean isLongRentOrder() {
        return !CommonUtils.isEmptyOrNullString(orderFixedPriceType)
                && "700".equals(orderFixedPriceType);
    }

    /**
     * 是否是试驾订单
     *
     * @return true : 试驾车
     */
    public boolean isTestDriveOrder() {
        return !CommonUtils.isEmptyOrNullString(orderFixedPriceType)
                && "800".equals(orderFixedPriceType);
    }

    /**
     * 是否是Arcfox车辆
     *
     * @return true是
     */
    public boolean isArcfoxCar() {
        // Only tCode "1" yields true; any other value, including null, gives false.
        return "1".equals(tCode);
    }

    public boolean isCompanyCar() {
        // Only "1" marks a company car; null and "0" both give false.
        return "1".equals(isCompany);
    }


    public String getCarSeatNum() {
        return carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    /**
     * 获取对讲密码
     */
    public String getBpwd() {
        return bpwd;
    }

    /**
     * 设置对讲密码，空值不覆盖
     */
    public void setBpwd(String bpwd) {
        // A null or empty argument is ignored, so a later update without this value keeps the
        // earlier password, and this setter cannot blank it.
        if (!CommonUtils.isEmptyOrNullString(bpwd)) {
            this.bpwd = bpwd;
        }
    }

    /**
     * 获取对讲安全码
     */
    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * 设置对讲安全码
     */
    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * 获取鉴权码
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * 设置鉴权码
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * 蓝牙钥匙是否开启
     */
    public boolean isBluetoothOpen() {
        // Only "1" enables the Bluetooth key; null, empty, "0" or any other value give false.
        if (CommonUtils.isEmptyOrNullString(bluetooth)) {
            return false;
        } else if ("1".equals(bluetooth)) {
            return true;
        }
        return false;
    }

    /**
     * 获取蓝牙钥匙控制状态（1：支持，0：不支持）
     */
    public String getBluetooth()
    {
        return bluetooth;
    }

    /**
     * 设置蓝牙钥匙控制状态
     */
    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    /**
     * 是否是B设备，判断车机控制接口，
     */
    public boolean isBCarDevice() {
        // The comparison ignores case, so both "b" and "B" select the B device branch, and null
        // gives false.
        return "B".equalsIgnoreCase(devType);
    }

    /**
     * 是否是C设备，判断车机控制接口
     */
    public boolean isCCarDevice() {
        return "C".equalsIgnoreCase(devType);
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }


    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    /**
     * 获取A订单的价格信息
     */
    public OrderForA getFixedPrice4TypeA() {
        return fixedPrice4TypeA;
    }

    public void setFixedPrice4TypeA(OrderForA fixedPrice4TypeA) {
        this.fixedPrice4TypeA = fixedPrice4TypeA;
    }

    public String getMsg4A() {
        return msg4A;
    }

    public void setMsg4A(String msg4A) {
        this.msg4A = msg4A;
    }

    /**
     * 获取步行距离，为空时返回"-1"
     */
    public String getWalkingDistance() {
        // TextUtils.isEmpty treats null and "" alike; the "-1" is written back, so later reads and
        // any serialized copy also see "-1".
        if (TextUtils.isEmpty(walkingDistance)) {
            walkingDistance = "-1";
        }
        return walkingDistance;
    }

    public void setWalkingDistance(String walkingDistance) {
        this.walkingDistance = walkingDistance;
    }

    /**
     * 预约倒计时结束时是否取消订单（0是，1否）
     */
    public boolean isCancelAOrderWhenCountDownFinished() {
        // Per the field meaning, "0" means cancel; "1", null or empty all return false.
        return !CommonUtils.isEmptyOrNullString(cancelOrder4UnuseCar)
                && "0".equals(cancelOrder4UnuseCar);
    }

    public boolean isShowCouponIconForTakePhotoUseCar() {
        // Only "1" in isPhotoBookCar shows the coupon icon; null or empty gives false.
        return !CommonUtils.isEmptyOrNullString(isPhotoBookCar)
                && "1".equals(isPhotoBookCar);
    }

    /**
     * 获取当前车辆的经纬度位置
     */
    public LatLng getLatLng() {
        // Returns null when either coordinate is missing, so callers must check before use; a
        // non-numeric string makes Double.parseDouble throw NumberFormatException, and LatLng
        // takes latitude first.
        if (CommonUtils.isEmptyOrNullString(latitude)
                || CommonUtils.isEmptyOrNullString(longitude)) {
            return null;
        }
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /**
     * 是否购买行驶风险
     */
    public boolean hasBuyRiskOfDriving() {
        // Null is normalised to "" and stored before the check, so after any call the field is
        // never null; only "1" counts as purchased.
        buyRiskOfDriving = CommonUtils.isEmptyOrNullString(buyRiskOfDriving) ? "" : buyRiskOfDriving;
        return "1".equals(buyRiskOfDriving);
    }

    /**
     * 设置是否购买行驶风险
     */
    public void setBuyRiskOfDriving(String buyRiskOfDriving) {
        this.buyRiskOfDriving = buyRiskOfDriving;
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
     * 订单使用时是否自动开始
     */
    public boolean isAOrderAutoStartCharging() {
        // Only p22 equal to "1" returns true; getAOrderAutoStartCharging returns the raw value
        // instead.
        return !CommonUtils.isEmptyOrNullString(p22)
                && "1".equals(p22);
    }

    public boolean isCarCanCharge()
    {
        // Charging is allowed unless isCharging is exactly "0": null, "" and "1" all return true,
        // only "0" returns false.
        return CommonUtils.isEmptyOrNullString(isCharging) || !"0".equals(isCharging);
    }

    /**
     * 使用时是否自动开始计费，1是，0否
     */
    public String getAOrderAutoStartCharging() {
        return p22;
    }

    public void setAOrderAutoStartCharging(String p22) {
        this.p22 = p22;
    }

    public ArrayList<String> getHasBookedOrderIds() {
        return p23;
    }

    public boolean hasBookedLongRentCar() {
        // A null list and an empty list both give false; only at least one booked order id gives
        // true.
        return getHasBookedOrderIds() != null && !getHasBookedOrderIds().isEmpty();
    }

    /**
     * Returns "" for a null or empty list; otherwise the list is sorted in place as strings and
     * joined with commas, with no trailing comma.
     */
    public String getHasbookedOrderIdStr() {
        String orderIds = "";
        if (getHasBookedOrderIds() != null && !getHasBookedOrderIds().isEmpty()) {
            // The sort is lexicographic, not numeric: ids "9", "10", "3" become "10", "3", "9",
            // giving "10,3,9".
            Collections.sort(getHasBookedOrderIds());
            for (int i = 0; i < getHasBookedOrderIds().size(); i++) {
                // Every element except the last gets a trailing comma, so a single id "7" yields
                // just "7".
                if (i < getHasBookedOrderIds().size() - 1) {
                    orderIds += getHasBookedOrderIds().get(i) + ",";
                } else {
                    orderIds += getHasBookedOrderIds().get(i);
                }
            }
        }
        return orderIds;
    }

    public String getDrivingMessage() {
        // Null is stored back as "", so callers always receive a non-null string.
        drivingMessage = CommonUtils.isEmptyOrNullString(drivingMessage) ? "" : drivingMessage;
        return drivingMessage;
    }

    /**
     * 是否是预授权
     *
     * @return 是  否
     */
    public boolean isPreAuthor() {
        // Only "1" means pre-authorised; "0", null and empty all give false.
        return !CommonUtils.isEmptyOrNullString(isPreauthor) && "1".equals(isPreauthor);
    }

    /**
     * 是否预授权
     *
     * @param isPreauthor 1 预授权 0 不预授权
     */
    public void setIsPreauthor(String isPreauthor) {
        this.isPreauthor = isPreauthor;
    }

    public String getPreAuhtorPrice() {
        return preAuhtorPrice;
    }

    public void setPreAuhtorPrice(String preAuhtorPrice) {
        this.preAuhtorPrice = preAuhtorPrice;
    }

    public void setDrivingMessage(String drivingMessage) {
        this.drivingMessage = drivingMessage;
    }

    public String getLongRentBackCarMsg() {
        return longRentBackCarMsg;
    }


    public String getLongRentMonths() {
        return longRentMonths;
    }

    /**
     * 是否可以还车
     */
    public boolean canBackCar() {
        // Only the exact value "1" permits returning the car; null or "0" give false.
        return !CommonUtils.isEmptyOrNullString(canBackCar) && "1".equals(canBackCar);
    }

    public void setCanBackCar(String canBackCar) {
        this.canBackCar = canBackCar;
    }

    public boolean hasCarMachine() {
        // Null becomes "" and is stored, so only the exact value "0" reports a car machine and a
        // missing value reports none.
        p24 = CommonUtils.isEmptyOrNullString(p24) ? "" : p24;
        return "0".equals(p24);
    }

    public void setP24(String p24) {
        this.p24 = p24;
    }

    public ShortAndLongRentNodeBean getRmap() {
        return rmap;
    }

    public void setRmap(ShortAndLongRentNodeBean rmap) {
        this.rmap = rmap;
    }

    public String getOrderCityId() {
        // Replaces null with "" and keeps it, so the city id read here is never null.
        p25 = CommonUtils.isEmptyOrNullString(p25) ? "" : p25;
        return p25;
    }

    public void setP25(String p25) {
        this.p25 = p25;
    }

    public boolean isShowReRent() {
        // The normalised "" is written back; only "1" shows the re-rent option.
        canRelet = CommonUtils.isEmptyOrNullString(canRelet) ? "" : canRelet;
        return "1".equals(canRelet);
    }

    public void setCanRelet(String canRelet) {
        this.canRelet = canRelet;
    }

    public String getP26() {
        // Same null-to-empty normalisation as isToHomePickCar, stored in the same field.
        p26 = CommonUtils.isEmptyOrNullString(p26) ? "" : p26;
        return p26;
    }

    public boolean isToHomePickCar() {
        // Only "1" means picking up at home; after this call p26 is never null.
        p26 = CommonUtils.isEmptyOrNullString(p26) ? "" : p26;
        return "1".equals(p26);
    }

    public void setP26(String p26) {
        this.p26 = p26;
    }

    /**
     * 是否启动强制扫一扫用车
     */
    public boolean isTakePhotoUseForce() {
        // "1" is the only value that makes this true. isOpenTakePhotoUseCar already requires a
        // non-empty p27, so the inner empty check only repeats that guard.
        return isOpenTakePhotoUseCar()
                && !CommonUtils.isEmptyOrNullString(p27) && "1".equals(p27);
    }

    /**
     * Both "1" and "2" turn the scan flow on; "0", null, empty or any other value leave it off.
     */
    public boolean isOpenTakePhotoUseCar() {
        return !CommonUtils.isEmptyOrNullString(p27) && ("1".equals(p27) || "2".equals(p27));
    }

    /**
     * 是否扫一扫用车（0 非扫码用车,1 扫码用车，扫码失败不能用车, 2 扫码用车，扫码失败可以用车）
     *
     * @param p27 扫一扫用车状态
     */
    public void setP27(String p27) {
        this.p27 = p27;
    }

    /**
     * 是否开启拍照还车（总开关1 开启 0关闭） 默认为0
     */
    public String getReturnCarPhotoSwitch() {
        // A missing value defaults to "0" (switch off) and that default is saved into the field.
        p28 = CommonUtils.isEmptyOrNullString(p28) ?
                "0" : p28;
        return p28;
    }

    /**
     * 是否开启拍照还车
     *
     * @param p28 是 否
     */
    public void setP28(String p28) {
        this.p28 = p28;
    }

    /**
     * 是否有四个角的拍照照片
     */
    public boolean isFourPhoto() {
        // Null becomes "" and is stored; only "1" confirms four photos.
        p29 = CommonUtils.isEmptyOrNullString(p29) ? "" : p29;
        return "1".equals(p29);
    }

    public void setP29(String p29) {
        this.p29 = p29;
    }

    /**
     * 是否是公司订单
     */
    public boolean isCompanyOrder() {
        // Only "1" marks a company order; null, empty or "0" give false.
        return !CommonUtils.isEmptyOrNullString(p31) && "1".equals(p31);
    }

    public String getRailId() {
        return railId;
    }

    public String getComanyOrderPartSiteType() {
        return p32;
    }

    public boolean isHasContract() {
        return hasContract;
    }

    public void setHasContract(boolean hasContract) {
        this.hasContract = hasContract;
    }

    /**
     * Public field, declared after its getter, that callers may also read or write directly.
     */
    public String railId;//虚拟ID

    /**
     * 获取车辆动力类型
     */
    public String getCarMotorType() {
        return p100;
    }

    /**
     * 是否是电动车
     */
    public Boolean isChargeCar() {
        // Returns a boxed Boolean that is never null: "0" gives TRUE, and null, empty or any other
        // code gives FALSE, with null first stored as "".
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        if ("0".equals(p100)) {
            return true;
        }
        return false;
    }

    public CarPetrolInfo getPetorlCarInfo() {
        return p101;
    }

    public String getSafePriceHelp() {
        // Writes "" back for a null or empty value so the returned help text is never null.
        p11 = CommonUtils.isEmptyOrNullString(p11) ? "" : p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
