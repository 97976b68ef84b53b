/*
 * Holds one rentable car's data as the service sends it, mostly as strings, and turns code strings
 * into booleans, an enum, a map position and sorted rent types. Flag getters compare against fixed
 * codes such as "1", so null or unknown values read as false. updataCarInfo copies a newer Car's
 * fields into this one and splits its dash-separated price string into the separate price fields.
 * getSuportRentType rebuilds both the sorted rent-type list and the type-to-price map, so
 * getFixedPriceTypeData only finds data after getSuportRentType, getFirstRentType or
 * hasRentTypeChoose has run.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/*************
 * 车辆信息
 */
public class Car implements Serializable {
    /**
     * Code string that isBestCar compares isBastCar against; the two constants below are the
     * limited and not-limited codes for isLimit.
     */
    private final static String PRICE_BEST_CAR_YES = "1";
    private final static String PRICE_IS_LIMIT_YES = "1";
    private final static String PRICE_IS_LIMIT_NO = "0";
    private String mileageStartPrice;//每公里价格
    private String timeBeyondPrice;//超过起步时长每分钟价
    private String carTypeCode;//车系
    private String startCharge = "";//起步价格
    private String limits;//限制
    public String carTypeName;//车型的名称
    public String systemCarTypeName;//所属车系名称

    private String id;
    private String carId;
    private String carType;//车辆类型，1为阿尔法
    private String carName;
    private String name;//名称
    private String address;//用车所属网点, 地址
    private String longitude;//网点位置, 经度
    private String latitude;//网点位置，纬度
    private String carImgUrl;//图片
    private String leftKm;//最大可续航里程
    private String plateNum;//车牌号
    /**
     * Starts at "-1", and getWalkingDistance writes "-1" back whenever the field is null or empty,
     * so callers never get an empty distance string.
     */
    private String walkingDistance = "-1";//距离
    private int distance;//距离
    private String time;//预约有效期
    private String status;//状态
    private String power;//电量
    private String price;//信息描述（用车价格）
    private String useCarType;//使用车型
    private String bluetooth;//是否蓝牙:1为蓝牙钥匙，0为物理钥匙
    private ArrayList<Integer> supportRentType;//支持的租赁类型

    private String carBrands;//车系
    private String carSeatNum;//车座位数
    private String color;//车身色
    private ArrayList<FixedPriceTypes> fixedPriceTypes;//支持的租赁版本
    /**
     * Read by isLimit, which treats only "1" as limited; the default "0" means not limited.
     */
    private String isLimit = "0";//用车是否受限 1 受限 0 不受限
    private String isCompany;//是否企业账号，1-是，0-不是
    private String deviceNum;//设备序列号
    private String shouldByRisk = "0";//是否需要购买安心驾驶险
    private String isBastCar = "0";// 是否为最佳用车；1:是，0：不是
    private CarDriveRiskInfo p0;//安心驾驶险返回字段
    private String od_0;//优惠券
    private String od_1;//安心驾驶险
    private String safePrice = "";//不计免赔
    private String p2;//铁路站id
    private String p1;//活动车辆Id
    private String day24hLimit = "0";//24小时费用封顶
    private String p100;//动力类型
    private CarPetrolInfo p101;//燃油信息
    private String p200;

    /**
     * Filled only by getSuportRentType, which replaces it on every call; it stays null until that
     * method runs.
     */
    private HashMap<Integer, FixedPriceTypes> supportRentTypeDataMap;//使用租赁类型为key,用车费用数据对象为value
    private int partInfoNumberViewWidth = 0;//用于设置ActCarsView车牌号和day,tip的间距
    private String p10; //营业时间
    private String p8;//0-非24小时营业网点，1-24小时营业网点
    private String p9;//是否在营业时间内，0-不在营业时间内,1-在营业时间内


    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getWalkingDistance() {
        // TextUtils.isEmpty treats null and "" alike, and the field itself is overwritten, so
        // later reads also see "-1".
        if (TextUtils.isEmpty(walkingDistance)) {
            walkingDistance = "-1";
        }
        return walkingDistance;
    }

    public void setWalkingDistance(String walkingDistance) {
        this.walkingDistance = walkingDistance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getLeftKm() {
        return leftKm;
    }

    public void setLeftKm(String leftKm) {
        this.leftKm = leftKm;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getIsBastCar() {
        return isBastCar;
    }

    public void setIsBastCar(String isBastCar) {
        this.isBastCar = isBastCar;
    }

    /**
     * 车辆类型
     */
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getSystemCarTypeName() {
        return systemCarTypeName;
    }

    public void setSystemCarTypeName(String systemCarTypeName) {
        this.systemCarTypeName = systemCarTypeName;
    }

    /**
     * 判断此车是否为最优车
     */
    public boolean isBestCar() {
        // Only the code "1" counts as best; the default "0", null or any other value gives false.
        return PRICE_BEST_CAR_YES.equals(getIsBastCar());
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * 租车是否受限的说明
     */
    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    /**
     * 租车是否受限
     */
    public boolean isLimit() {
        // The "0" branch gives the same result as the starting value, so "1" is the only input
        // that returns true; null or unknown codes return false.
        boolean isLimit = false;
        if (PRICE_IS_LIMIT_YES.equals(this.isLimit)) {
            isLimit = true;
        } else if (PRICE_IS_LIMIT_NO.equals(this.isLimit)) {
            isLimit = false;
        }
        return isLimit;
    }

    /**
     * 起步价格
     */
    public String getStartCharge() {
        return startCharge;
    }

    public void setStartCharge(String startCharge) {
        this.startCharge = startCharge;
    }

    /**
     * 24h费用封顶
     */
    public String getDay24hLimit() {
        return day24hLimit;
    }

    public void setDay24hLimit(String day24hLimit) {
        this.day24hLimit = day24hLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public int getPartInfoNumberViewWidth() {
        return partInfoNumberViewWidth;
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }

    public String getSafePrice() {
        // Appends the per-24-hours yuan unit to the stored number, e.g. "30" becomes "30元/24小时";
        // null or empty returns "" rather than the bare unit.
        String safePrice = !CommonUtils.isEmptyOrNullString(this.safePrice) ? this.safePrice + "元/24小时" : "";
        return safePrice;
    }

    public void setSafePrice(String safePrice) {
        this.safePrice = safePrice;
    }

    public String getId() {
        return this.id;
    }

    public String getCarId() {
        return this.carId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarUniqueId() {
        // Puts the id between two fixed tokens joined by underscores; Java string concatenation
        // turns a null id into the text "null" in the middle.
        return "8520" + "_" + id + "_" + "0258";
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public String getCarBrands() {
        return carBrands;
    }

    public void setCarBrands(String carBrands) {
        this.carBrands = carBrands;
    }

    public String getCarSeatNum() {
        return carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    /**
     * 更新用车信息(附近车辆信息列表)
     */
    public void updataCarInfo(Car carInfo) {
        // Every listed field is overwritten from carInfo as is, so a null there replaces a value
        // held here.
        this.deviceNum = carInfo.getDeviceNum();
        this.leftKm = carInfo.getLeftKm();
        this.carImgUrl = carInfo.getCarImgUrl();
        this.limits = carInfo.getLimits();
        this.carTypeName = carInfo.getCarTypeName();
        this.carType = carInfo.getCarType();
        this.power = carInfo.getPower();
        this.deviceNum = carInfo.getDeviceNum();
        this.price = carInfo.getPrice();
        this.plateNum = carInfo.getPlateNum();
        this.bluetooth = carInfo.getBluetooth();
        this.color = carInfo.getColor();
        this.carSeatNum = carInfo.getCarSeatNum();
        this.carBrands = carInfo.getCarBrands();
        this.systemCarTypeName = carInfo.getCarBrands();
        this.fixedPriceTypes = carInfo.getFixedPriceTypes();
        this.p0 = carInfo.getDriveRiskInfo();
        this.od_0 = carInfo.od_0;
        this.od_1 = carInfo.od_1;

        // The price string must hold at least five dash-separated parts: part 0 is the start
        // charge, 1 the per-minute price beyond the start duration, 2 the per-kilometre price, 4
        // the safe price, and part 3 is not read. Example: "10-0.5-1.5-8-30" sets startCharge
        // "10", timeBeyondPrice "0.5", mileageStartPrice "1.5", safePrice "30".
        if (!CommonUtils.isEmptyOrNullString(this.price)) {
            String[] priceInfoArray = this.price.split("-");
            this.startCharge = priceInfoArray[0];
            this.timeBeyondPrice = priceInfoArray[1];
            this.mileageStartPrice = priceInfoArray[2];
            this.safePrice = priceInfoArray[4];
        }
    }

    public String getUseCarType() {
        return useCarType;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }


    /**
     * 判断是否支持蓝牙
     */
    public boolean supportBluetooth() {
        boolean isSupportBluetooth = false;
        // Only "1" means a bluetooth key; "0", null, empty or any other code all return false.
        if (!CommonUtils.isEmptyOrNullString(this.bluetooth)) {
            if ("1".equals(this.bluetooth)) {
                isSupportBluetooth = true;
            } else if ("0".equals(this.bluetooth)) {
                isSupportBluetooth = false;
            }
        }
        return isSupportBluetooth;
    }

    public LatLng getLatLng() {
        LatLng latlng = null;
        // Both coordinates must be present, otherwise null is returned; each must parse as a
        // double or Double.parseDouble throws NumberFormatException. LatLng takes latitude before
        // longitude.
        if (!CommonUtils.isEmptyOrNullString(this.latitude) && !CommonUtils.isEmptyOrNullString(this.longitude)) {
            latlng = new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude));
        }
        return latlng;
    }

    public ArrayList<FixedPriceTypes> getFixedPriceTypes() {
        return fixedPriceTypes;
    }

    /**
     * 是否为企业车
     */
    public boolean isCompanyCar() {
        // Only the code "1" marks a company car; null gives false.
        return "1".equals(isCompany);
    }

    public boolean isArcfoxCar() {
        // True only for the carType code "1" named in the field comment.
        return "1".equals(carType);
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    /**
     * 获取用车车辆属性集合
     */
    public ArrayList<Integer> getSuportRentType() {
        // Each call allocates a new list and map and drops the old ones, so a list returned
        // earlier is not updated. If two price types share a type number, the list keeps both
        // entries and the map keeps the last one.
        supportRentType = new ArrayList<Integer>();
        supportRentTypeDataMap = new HashMap<Integer, FixedPriceTypes>();
        if (fixedPriceTypes != null && !fixedPriceTypes.isEmpty()) {
            for (FixedPriceTypes fixedPriceTypes : fixedPriceTypes) {
                supportRentType.add(fixedPriceTypes.getType());
                supportRentTypeDataMap.put(fixedPriceTypes.getType(), fixedPriceTypes);
            }
        }
        // Ascending order lets getFirstRentType scan from the lowest type number upward.
        Collections.sort(supportRentType);//正序排序
        return supportRentType;
    }

    public int getFirstRentType() {
        // -1 is returned when there are no rent types at all.
        int firstRentType = -1;
        // Calling getSuportRentType here also rebuilds the map that getFixedPriceTypeData reads
        // inside the loop; the loop stops at the lowest type whose isCurrentRentTypeTimeOpen is
        // true.
        Iterator<Integer> iterator = getSuportRentType().iterator();
        while (iterator.hasNext()) {
            Integer rentType = iterator.next();
            FixedPriceTypes fixedPriceTypes = getFixedPriceTypeData(rentType);
            if (fixedPriceTypes.isCurrentRentTypeTimeOpen()) {
                firstRentType = rentType;
                break;
            }
        }
        // When no type is open now, falls back to the lowest type; each getSuportRentType call
        // here rebuilds the list and map again. Example: types 3,1,2 sort to 1,2,3; if only 2 is
        // open the result is 2, if none is open it is 1, and with no types it stays -1.
        if (firstRentType == -1 && getSuportRentType() != null && !getSuportRentType().isEmpty()) {
            firstRentType = getSuportRentType().get(0);
        }
        return firstRentType;
    }

    public FixedPriceTypes getFixedPriceTypeData(int rentType) {
        FixedPriceTypes type = null;
        // Reads the map built by getSuportRentType; returns null before that method has run or
        // when rentType is not among the fixed price types.
        if (supportRentTypeDataMap != null && supportRentTypeDataMap.containsKey(rentType)) {
            type = supportRentTypeDataMap.get(rentType);
        }
        return type;
    }

    /**
     * 是否有支持的租赁类型
     */
    public boolean hasRentTypeChoose() {
        // Rebuilds the rent-type list and map as a side effect; true once at least one fixed price
        // type exists.
        ArrayList<Integer> rentTypes = getSuportRentType();
        return !(rentTypes == null || rentTypes.isEmpty());
    }

    /**
     * 是否为活动车辆
     */
    public boolean isActivityCar() {
        // A car counts as an activity car whenever the activity car id field is non-empty,
        // whatever its value.
        return (!CommonUtils.isEmptyOrNullString(p1));
    }


    /**
     * 是否支持直流充电桩
     */
    public boolean isSupportDCCharger() {
        // True when carTypeName is null, empty or lacks the substring "180"; any name containing
        // "180" returns false, e.g. "EC180" gives false and "EU5" gives true.
        return (CommonUtils.isEmptyOrNullString(carTypeName) || !carTypeName.contains("180"));
    }

    public CarDriveRiskInfo getDriveRiskInfo() {
        return p0;
    }

    public String getOrderDiscountName() {
        return od_0;
    }

    public void setOrderDiscountName(String od_0) {
        this.od_0 = od_0;
    }

    public String getDriveRiskName() {
        return od_1;
    }

    public void setDriveRiskName(String od_1) {
        this.od_1 = od_1;
    }

    public String getShouldByRisk() {
        return shouldByRisk;
    }

    public void setShouldByRisk(String shouldByRisk) {
        this.shouldByRisk = shouldByRisk;
    }

    public String getRailId() {
        return p2;
    }

    public void setRaildId(String p2) {
        this.p2 = p2;
    }

    public String getOpen24Hours() {
        return p8;
    }

    public String getInOpeningTimes() {
        return p9;
    }

    public String getOpenTimeSpan() {
        return p10;
    }

    /**
     * 根据p100返回动力类型：0 纯电，1 燃油，2 PLUGINMIX，3 PETROLELECTRICMIX，其他为NONE
     */
    public CarTypeEnum getCarMotorType() {
        // Codes "0" to "3" map to the four motor enums; null, empty or any other code leaves NONE.
        CarTypeEnum carTypeEnum = CarTypeEnum.NONE;
        if(!CommonUtils.isEmptyOrNullString(p100)){
            if("0".equals(p100)){
                carTypeEnum = CarTypeEnum.PUREELETRIC;
            }else if("1".equals(p100)){
                carTypeEnum = CarTypeEnum.PETROL;
            }else if("2".equals(p100)){
                carTypeEnum = CarTypeEnum.PLUGINMIX;
            }else if("3".equals(p100)){
                carTypeEnum = CarTypeEnum.PETROLELECTRICMIX;
            }
        }
        return carTypeEnum;
    }


    public void setCarMotorType(String p100) {
        this.p100 = p100;
    }

    public void setPetrolCarInfo(CarPetrolInfo p101) {
        this.p101 = p101;
    }

    public CarPetrolInfo getPertCarInfo() {
        return p101;
    }

    public void setP101(CarPetrolInfo p101) {
        this.p101 = p101;
    }

    public Object getP200() {
        return p200;
    }

}
