/*
 * Gives read-only access to one bookable car's details through getters only, with no setters in
 * this class. Most getters return raw strings. supportBluetooth, isInRentMode and isInMaintionMode
 * compare codes. getCarLocation parses a comma-separated pair into a map point. getCarMotorType
 * maps a drive-type code onto CarTypeEnum.
 */
package com.valvavo.ucarselfdrive.bean;

import com.amap.api.services.core.LatLonPoint;
import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 申请用车对象中的（预约）车辆的基本信息
 *
 */
public class ApplyCarInfo implements Serializable {
    /*车辆唯一标识ID*/
    private String p1;
    /*车辆的照片地址*/
    private String p2;
    /*车牌号*/
    private String p3;
    /*车型*/
    private String p4;
    /*是否支持蓝牙开锁 车机版*/
    private String p5;
    /*车辆当前电量 单位：%*/
    private String p6;
    /*车辆当前剩余公里数 单位 km*/
    private String p7;
    /*车辆总费用预估描述*/
    private String p8;
    /*车辆可还标识*/
    private String p9;
    /*车辆的信息描述*/
    private String p12;
    /*车辆的运行模式 1-正在使出使用中 2-短暂检修中 0-未出车 注:以上状态源数据为String*/
    private String p11;
    /*车辆的驱动方式 0-纯电车 1-燃油车 2-插电混动车 3-油电混动车*/
    private String p100;
    /*车辆的位置信息*/
    private String p10;
    private CarPetrolInfoForApplyUseCar p101;// 汽油车信息

    public String getCarId() {
        return p1;
    }

    public String getCarPhotoUrl() {
        return p2;
    }

    public String getPlateNumber() {
        return p3;
    }

    public String getCarModle() {
        return p4;
    }

    //此车是否支持蓝牙
    public boolean supportBluetooth() {
        // True only for "1"; null, empty or any other code mean no Bluetooth support.
        boolean supprotCode = !CommonUtils.isEmptyOrNullString(p5) && "1".equals(p5);
        return supprotCode;
    }

    /*车辆剩余电量*/
    public String getBattery() {
        return p6;
    }

    /*预计车辆剩余公里数*/
    public String getCarLeftKm() {
        return p7;
    }

    /*车辆的计费规则说明*/
    public String getCostRule() {
        return p8;
    }

    /*车辆可还标识*/
    public String getReturnCarLimted() {
        return p9;
    }

    /*车辆当前位置信息*/
    public LatLonPoint getCarLocation() {
        LatLonPoint point = null;
        // Needs a non-empty string containing a comma, or the method returns null, so callers must
        // null-check. "31.2,121.4" gives latitude 31.2 and longitude 121.4. Segments after the
        // second comma are ignored. A non-numeric segment, or nothing after the comma, makes the
        // parsing below throw.
        if (!CommonUtils.isEmptyOrNullString(p10) && p10.contains(",")) {
            double lat = Double.valueOf(p10.split(",")[0]);
            double lon = Double.valueOf(p10.split(",")[1]);
            // LatLonPoint takes latitude first, so this builds it from the parsed latitude and
            // longitude in that order.
            point = new LatLonPoint(lat, lon);
        }
        return point;
    }

    /*车辆是否在使用模式*/
    public boolean isInRentMode() {
        // "1" means in rent mode. "0", null or any other code make both this method and
        // isInMaintionMode return false.
        boolean inRent = !CommonUtils.isEmptyOrNullString(p11) && "1".equals(p11);
        return inRent;
    }

    /*车辆是否在检修模式*/
    public boolean isInMaintionMode() {
        // True only for "2", so at most one of the two mode checks can be true for a given p11.
        boolean maintion = !CommonUtils.isEmptyOrNullString(p11) && "2".equals(p11);
        return maintion;
    }

    /*车辆的描述信息*/
    public String getCarAllInfo() {
        return p12;
    }

    /**
     * 车辆的驱动方式
     *
     * @return
     */
    public CarTypeEnum getCarMotorType() {
        // Codes "0" to "3" map to the four drive types. Null, empty or any other code falls
        // through to NONE, so the result is never null.
        if (!CommonUtils.isEmptyOrNullString(p100)) {
            if ("0".equals(p100)) {
                return CarTypeEnum.PUREELETRIC;
            } else if ("1".equals(p100)) {
                return CarTypeEnum.PETROL;
            } else if ("2".equals(p100)) {
                return CarTypeEnum.PLUGINMIX;
            } else if ("3".equals(p100)) {
                return CarTypeEnum.PETROLELECTRICMIX;
            }
        }
        return CarTypeEnum.NONE;
    }

    public CarPetrolInfoForApplyUseCar getPertCarInfo() {
        return p101;
    }
}
