/*
 * Parameters for the car choice list: city id, begin and end times, and an energy type. The first
 * three are private with setters only. Only getCarEnergyType reads a value back, turning null or
 * empty into "".
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 选车列表的请求参数
 */

public class LongRentCarChooseListRequest extends BaseRequestParams {
    /**
     * Public string keys held as constants with no link to the instance fields below. END_TIME and
     * BEGIN_TIME hold their own names as values.
     */
    public static final String SHORT_PARAMS = "short_params";
    public static final String ACTIVITY_ID = "choseActivityId";
    public static final String CITY_OPERATOR_ID = "city_operator_id";
    public static final String END_TIME = "END_TIME";
    public static final String BEGIN_TIME = "BEGIN_TIME";
    // 用车开始时间
    private String beginTime;
    // 用车结束时间
    private String endTime;
    // 城市id
    private String cityOperatorId;
    // 车辆能源类型
    private String carEnergyType;

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCarEnergyType() {
        carEnergyType = CommonUtils.isEmptyOrNullString(carEnergyType) ? "" : carEnergyType;
        return carEnergyType;
    }

    public void setCarEnergyType(String carEnergyType) {
        this.carEnergyType = carEnergyType;
    }
}
