/*
 * Fills a car detail card from a Car bean: initView looks up the child views of the layout held in
 * mView, and bindCar then sets text, visibility and images on them. bindCar needs initView to have
 * run first, because the view fields stay null until then. For company cars bindCar reads the
 * current order from OrderManager, it picks between the electric area and the fuel text by motor
 * type, and it hands the battery icon and the no-DC-charge marker to two private helpers. Missing
 * strings fall back to placeholder resources instead of blank text.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseView;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarTypeEnum;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;

public class CarInfoView extends BaseView {
    /*车牌号,如未知则显示占位符*/
    private TextView plateNumberView;

    /**
     * Shown only for a company car while an order is current; its text gives that order's pick-up
     * and return rule.
     */
    private TextView companyLimitView;

    /**
     * Shows system type name, car type name and seat count, or, for a fuel car with fuel info,
     * brand and model with the seat text.
     */
    private TextView carTypeView;

    /*蓝牙图标**/
    private LinearLayout bluetoothIconLayout;

    /*电量等级图标,0%---100%,每10%一级**/
    private ImageView batteryIcon;

    /**
     * Remaining range for a pure electric car, or a placeholder when the value is empty.
     */
    private TextView distanceLeftView;

    /*车辆描述与折扣信息*/
    private TextView discountView;

    /*车辆描述和风险*/
    private TextView riskView;

    /*不支持直流电时显示的标识*/
    private TextView noDcChargeView;

    /*限迁**/
    private TextView limitMarkerView;

    /**
     * Car picture loaded from the car image URL; icon_ev_car is passed for both of the fallback
     * drawable arguments.
     */
    private ImageView carIconView;

    /**
     * Motor type label: one text and background for PUREELETRIC, another for every other type
     * except NONE, and hidden for NONE.
     */
    private TextView motorTypeView;

    /**
     * Operator info text for a fuel car, shown in place of the pure electric area.
     */
    private TextView petrolInfoView;

    /*纯电动车信息展示区域*/
    private LinearLayout pureElectricInfoLayout;

    public CarInfoView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView() {
        // Each id must exist in the layout passed to the constructor; findViewById returns null
        // for a missing id and bindCar would then fail on that field.
        plateNumberView = (TextView) mView.findViewById(R.id.tv_car_number);
        companyLimitView = (TextView) mView.findViewById(R.id.tv_car_company_limted);
        carTypeView = (TextView) mView.findViewById(R.id.tv_car_type);
        bluetoothIconLayout = (LinearLayout) mView.findViewById(R.id.ll_bluetooth_icon_show_layout);
        batteryIcon = (ImageView) mView.findViewById(R.id.iv_battery_lever_icon);
        distanceLeftView = (TextView) mView.findViewById(R.id.tv_distance_left_value);
        discountView = (TextView) mView.findViewById(R.id.tv_order_discount);
        riskView = (TextView) mView.findViewById(R.id.tv_order_risk);
        noDcChargeView = (TextView) mView.findViewById(R.id.tv_not_support_dc_charge);
        limitMarkerView = (TextView) mView.findViewById(R.id.tv_limted_marker);
        carIconView = (ImageView) mView.findViewById(R.id.iv_car_icon);
        motorTypeView = (TextView)mView.findViewById(R.id.tv_car_motor_type);
        petrolInfoView = (TextView) mView.findViewById(R.id.tv_petrol_car_info);
        pureElectricInfoLayout = (LinearLayout) mView.findViewById(R.id.ll_pure_electric_info);
    }

    /**
     * Changes views, so it must run on the UI thread. Most views get a fresh state on every call,
     * but the electric and fuel areas and the car picture keep their earlier state in the cases
     * noted below.
     */
    public void bindCar(Car car) {
        Resources resources = mContext.getResources();
        plateNumberView.setText(CommonUtils.isEmptyOrNullString(car.getPlateNum()) ? resources.getString(R.string
                .text_view_place_hole_6) :
                car.getPlateNum());
        /*企业用车限定取还车模式*/
        if (car.isCompanyCar() && OrderManager.getInstance().getCurrentOrder() != null) {
            companyLimitView.setVisibility(View.VISIBLE);
            // Site type "0" gets a fixed text, and any other value, null included, uses the
            // company_car_limted_return_str resource; calling equals on the literal avoids a null
            // check.
            if("0".equals(OrderManager.getInstance().getCurrentOrder().getComanyOrderPartSiteType()))
            {
                companyLimitView.setText("限当前网点取还");
            }
            else{
                companyLimitView.setText(R.string.company_car_limted_return_str);
            }
        }
        else{
            // Hidden when the car is not a company car or when no order is current.
            companyLimitView.setVisibility(View.GONE);
        }


        /*电动车标签*/
        if (car.getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            motorTypeView.setVisibility(View.VISIBLE);
            motorTypeView.setText("纯电动");
            motorTypeView.setBackgroundResource(R.drawable.car_motor_pure_electric_sign_backgound);
        } else if (car.getCarMotorType() != CarTypeEnum.NONE) {
            // Any motor type other than PUREELETRIC and NONE gets the fuel label.
            motorTypeView.setVisibility(View.VISIBLE);
            motorTypeView.setText("燃油");
            motorTypeView.setBackgroundResource(R.drawable.car_motor_petrol_sign_backgound);
        } else {
            motorTypeView.setVisibility(View.GONE);
        }

        // Each half falls back to place_hole_4 on its own, so a car with only a type name shows
        // the placeholder, a space, then that name.
        String carType = (CommonUtils.isEmptyOrNullString(car.getSystemCarTypeName()) ?
                resources.getString(R.string.text_view_place_hole_4) : car
                .getSystemCarTypeName()) + " " + (CommonUtils.isEmptyOrNullString(car.getCarTypeName()) ? resources
                .getString(R.string.text_view_place_hole_4) : car.getCarTypeName());
        if (!CommonUtils.isEmptyOrNullString(car.getCarSeatNum())) {
            // car_seat_number is a format string that takes the seat count; it is appended only
            // when the count is non-empty.
            carType = carType + String.format(mContext.getString(R.string.car_seat_number), car.getCarSeatNum());
        }

        if(car.getCarMotorType() != CarTypeEnum.PUREELETRIC && car.getCarMotorType() != CarTypeEnum.NONE && car.getPertCarInfo() != null)
        {
            // The text built above is replaced, not extended, and here the seat text is added
            // without the emptiness check used above.
            carType = car.getPertCarInfo().getCarBrandAndModel() + String.format(mContext.getString(R.string.car_seat_number), car.getCarSeatNum());
        }

        carTypeView.setText(carType);
        if (car.supportBluetooth()) {
            bluetoothIconLayout.setVisibility(View.VISIBLE);
        } else {
            bluetoothIconLayout.setVisibility(View.GONE);
        }

        /*判断如果是电动车，显示电动车信息*/
        if (car.getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            // An electric car shows the battery and range area and hides the fuel text.
            pureElectricInfoLayout.setVisibility(View.VISIBLE);
            petrolInfoView.setVisibility(View.GONE);
            // getPower must be empty or a numeric string, because updateBatteryLevel parses it as
            // a float.
            updateBatteryLevel(car.getPower());
            // TextUtils.isEmpty counts both null and "" as empty, so either one shows
            // place_hole_2.
            distanceLeftView.setText(TextUtils.isEmpty(car.getLeftKm()) ? resources.getString(R.string
                    .text_view_place_hole_2) :
                    car.getLeftKm());
        }
        else if(car.getCarMotorType() != CarTypeEnum.PUREELETRIC && car.getCarMotorType() != CarTypeEnum.NONE && car.getPertCarInfo() != null) {
            // This is the same condition as the fuel car-type branch above; a NONE car, or a fuel
            // car without fuel info, matches neither branch, so both areas keep the visibility
            // they had.
            pureElectricInfoLayout.setVisibility(View.GONE);
            petrolInfoView.setVisibility(View.VISIBLE);
            petrolInfoView.setText(car.getPertCarInfo().getCarOperatorInfo());
        }

        if (!CommonUtils.isEmptyOrNullString(car.getOrderDiscountName())) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(car.getOrderDiscountName());
        } else {
            discountView.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmptyOrNullString(car.getDriveRiskName())) {
            riskView.setVisibility(View.VISIBLE);
            riskView.setText(car.getDriveRiskName());
        } else {
            riskView.setVisibility(View.GONE);
        }

        updateDcChargeVisibility(car);

        // With no image URL no load starts, and carIconView keeps the image it already shows.
        if (!CommonUtils.isEmptyOrNullString(car.getCarImgUrl())) {
            NetworkManager.getInstance().loadImage(car.getCarImgUrl(), carIconView, R.drawable.icon_ev_car, R.drawable
                    .icon_ev_car, j.ORIGINAL);
        }

        if (car.isLimit()) {
            limitMarkerView.setVisibility(View.VISIBLE);
        } else {
            limitMarkerView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of ten icons in 10-point bands with inclusive upper bounds: 0 and 10 give icon_10,
     * 10.5 gives icon_20, 100 gives icon_100. The bands don't overlap, so at most one
     * setImageResource runs. Values below 0 or above 100 match no band and leave the icon as it
     * is, and the input must parse as a float or Float.valueOf throws NumberFormatException.
     */
    private void updateBatteryLevel(String electric) {
        if (!CommonUtils.isEmptyOrNullString(electric)) {
            float electricFloat = Float.valueOf(electric);
            // Only this first band includes its lower bound, so that 0 is covered; every later
            // band excludes its lower bound.
            if (electricFloat <= 10 && electricFloat >= 0) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_10);
            }

            if (electricFloat <= 20 && electricFloat > 10) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_20);
            }

            if (electricFloat <= 30 && electricFloat > 20) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_30);
            }

            if (electricFloat <= 40 && electricFloat > 30) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_40);
            }

            if (electricFloat <= 50 && electricFloat > 40) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_50);
            }

            if (electricFloat <= 60 && electricFloat > 50) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_60);
            }

            if (electricFloat <= 70 && electricFloat > 60) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_70);
            }

            if (electricFloat <= 80 && electricFloat > 70) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_80);
            }

            if (electricFloat <= 90 && electricFloat > 80) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_90);
            }

            if (electricFloat <= 100 && electricFloat > 90) {
                batteryIcon.setImageResource(R.drawable.fragment_car_info_battery_level_icon_100);
            }
        }
    }

    private void updateDcChargeVisibility(Car car) {
        if (!car.isSupportDCCharger()) {
            noDcChargeView.setVisibility(View.VISIBLE);
        } else {
            noDcChargeView.setVisibility(View.GONE);
        }
    }
}
