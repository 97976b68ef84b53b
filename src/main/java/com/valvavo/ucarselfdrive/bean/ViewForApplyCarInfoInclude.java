/*
 * Fills the car-info panel shown when applying to use a car, from one ApplyCarInfo. initView looks
 * up each child view inside mView, and setData then writes the plate, model text, range, photo,
 * Bluetooth badge, return-limit note and motor-type tag. The electric or fuel layout is picked by
 * getCarMotorType(). Both layouts that show a level icon go through setPower, which maps a
 * percentage string to one of ten level drawables. Each setData call installs a new cost-rule
 * click listener bound to the latest ApplyCarInfo.
 */
package com.valvavo.ucarselfdrive.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseView;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.wlzl.eqi.R;

/**
 * 申请用车时车辆信息view缓存类
 */
public class ViewForApplyCarInfoInclude extends BaseView {
    /**
     * These view fields stay null until initView assigns them, and callers can read or change the
     * public ones.
     */
    public TextView tvCarNumber;
    public ImageView ivCarIcon;
    public ImageView ivBatteryLeverIcon;
    public TextView tvDistanceLeftValue;
    public TextView tvCarTypeInfo;
    public TextView tvCostRule;
    private TextView tvCarMotorType;
    /**
     * 公司车限制还车时显示
     */
    public TextView tvCarLimtedReturnInfo;
    private LinearLayout llBlueToothIconLayout;
    private TextView tvPetrolCarInfo;

    public ViewForApplyCarInfoInclude(Context context, View view) {
        super(context, view);
    }

    /**
     * Finds each child by id inside mView. setData uses every field without null checks, so each
     * id must exist in the inflated layout.
     */
    @Override
    public void initView() {
        tvCarNumber = (TextView) mView.findViewById(R.id.tv_car_number);
        tvCarTypeInfo = (TextView) mView.findViewById(R.id.tv_car_type_info);
        ivBatteryLeverIcon = (ImageView) mView.findViewById(R.id.iv_battery_lever_icon);
        ivCarIcon = (ImageView) mView.findViewById(R.id.iv_car_icon);
        tvDistanceLeftValue = (TextView) mView.findViewById(R.id.tv_distance_left_value);
        tvCostRule = (TextView) mView.findViewById(R.id.tv_cost_rule);
        tvCarMotorType = (TextView) mView.findViewById(R.id.tv_car_motor_type);
        tvCarLimtedReturnInfo = (TextView) mView.findViewById(R.id.tv_car_limted_return_info);
        llBlueToothIconLayout = (LinearLayout) mView.findViewById(R.id.ll_bluetooth_icon_show_layout);
        tvPetrolCarInfo = (TextView) mView.findViewById(R.id.tv_petrol_car_info);
    }

    /**
     * Must run after initView. Several views are written more than once in sequence, so the later
     * blocks decide the final state. For a fuel car, tvDistanceLeftValue first gets the distance
     * text and is hidden further down. ivBatteryLeverIcon may be hidden by the empty-distance
     * check and then shown again by the fuel-percent check.
     */
    public void setData(final ApplyCarInfo applyCarInfo) {
        tvCarNumber.setText(applyCarInfo.getPlateNumber());

        if (applyCarInfo.getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            // The range text is built by plain concatenation, so a getCarLeftKm() of 120 gives
            // 剩余续航约120km.
            tvCarTypeInfo.setText(applyCarInfo.getCarAllInfo());
            // 显示当前车辆的剩余续航
            tvDistanceLeftValue.setText("剩余续航约" + applyCarInfo.getCarLeftKm() + "km");
        } else if (applyCarInfo.getCarMotorType() != CarTypeEnum.NONE && applyCarInfo.getPertCarInfo() != null) {
            // Any type other than PUREELETRIC and NONE is treated as fuel, but only when
            // getPertCarInfo() is non-null. Otherwise the model and range text keep what an
            // earlier bind left.
            tvCarTypeInfo.setText(applyCarInfo.getPertCarInfo().getCarModelAndSiteNum());
            tvDistanceLeftValue.setText(applyCarInfo.getPertCarInfo().getCarLeftDrvieDistance());
        }

        // With an empty URL no load starts, and ivCarIcon keeps its current image.
        if (!CommonUtils.isEmptyOrNullString(applyCarInfo.getCarPhotoUrl())) {
            NetworkManager.getInstance().loadImage(applyCarInfo.getCarPhotoUrl(), ivCarIcon, R.drawable.icon_ev_car, R.drawable.icon_ev_car, j.ORIGINAL);
        }
        if (applyCarInfo.supportBluetooth()) {
            // 显示蓝牙图标
            llBlueToothIconLayout.setVisibility(View.VISIBLE);
        } else {
            llBlueToothIconLayout.setVisibility(View.GONE);
        }

        // 企业车是否限制还车
        if (!CommonUtils.isEmptyOrNullString(applyCarInfo.getReturnCarLimted()) ) {
            // Only the exact strings "1" and "0" show the note, each with its own string resource.
            // Any other non-empty value, such as "2", hides it just as an empty value does.
            String type = applyCarInfo.getReturnCarLimted();
            tvCarLimtedReturnInfo.setVisibility(View.VISIBLE);
            if("1".equals(type)) {
                tvCarLimtedReturnInfo.setText(mContext.getResources().getString(R.string.company_car_limted_return_str));
            } else if("0".equals(type)) {
                tvCarLimtedReturnInfo.setText(mContext.getResources().getString(R.string.company_car_limted_current_partsit_return_str));
            } else {
                tvCarLimtedReturnInfo.setVisibility(View.GONE);
            }
        } else {
            tvCarLimtedReturnInfo.setVisibility(View.GONE);
        }
        // 是否是纯电动
        if (applyCarInfo.getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            // The tag follows the same three-way split as the model text: PUREELETRIC shows 纯电动,
            // NONE hides the tag, and any other type shows 燃油.
            tvCarMotorType.setVisibility(View.VISIBLE);
            tvCarMotorType.setText("纯电动");
            tvCarMotorType.setBackgroundResource(R.drawable.car_motor_pure_electric_sign_backgound);
        } else if (applyCarInfo.getCarMotorType() != CarTypeEnum.NONE) {
            tvCarMotorType.setVisibility(View.VISIBLE);
            tvCarMotorType.setText("燃油");
            tvCarMotorType.setBackgroundResource(R.drawable.car_motor_petrol_sign_backgound);
        } else {
            tvCarMotorType.setVisibility(View.GONE);
        }

        // 设置电和油的布局
        if (applyCarInfo.getCarMotorType() == CarTypeEnum.PUREELETRIC) {
            tvDistanceLeftValue.setVisibility(View.VISIBLE);
            tvPetrolCarInfo.setVisibility(View.GONE);
            setPower(applyCarInfo.getBattery());
        } else if (applyCarInfo.getCarMotorType() != CarTypeEnum.PUREELETRIC && applyCarInfo.getCarMotorType() != CarTypeEnum.NONE) {
            // Without fuel details this branch changes no visibility, so both range views keep
            // their earlier state.
            if(applyCarInfo.getPertCarInfo() != null) {
                tvDistanceLeftValue.setVisibility(View.GONE);
                tvPetrolCarInfo.setVisibility(View.VISIBLE);

                // 是否有剩余续航
                if(!CommonUtils.isEmptyOrNullString(applyCarInfo.getPertCarInfo().getCarLeftDrvieDistance())) {
                    tvPetrolCarInfo.setText(applyCarInfo.getPertCarInfo().getCarLeftDrvieDistance());
                } else {
                    // An empty distance falls back to a fixed notice. The icon hidden here is
                    // shown again below if a fuel percentage exists.
                    ivBatteryLeverIcon.setVisibility(View.GONE);
                    tvPetrolCarInfo.setText("剩余续航以实际用车为准");
                }

                // 是否有剩余油量标识
                if(!CommonUtils.isEmptyOrNullString(applyCarInfo.getPertCarInfo().getPetropercent())) {
                    ivBatteryLeverIcon.setVisibility(View.VISIBLE);
                    setPower(applyCarInfo.getPertCarInfo().getPetropercent());
                } else {
                    // With no fuel percentage the icon is hidden, and the fallback notice
                    // overwrites any distance text set just above.
                    ivBatteryLeverIcon.setVisibility(View.GONE);
                    tvPetrolCarInfo.setText("剩余续航以实际用车为准");
                }
            }
        }

        // setOnClickListener replaces the previous listener on every setData call. The URL is read
        // at tap time, and an empty one makes the tap do nothing. Otherwise WebActivity opens with
        // the URL as intent data and WEB_SHOW_BOTTOM_LINE_FLAG set to false.
        tvCostRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isEmptyOrNullString(applyCarInfo.getCostRule())) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.setData(Uri.parse(applyCarInfo.getCostRule()));
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Picks an icon in ten-point bands whose upper bound is inclusive. For example, "75" falls in
     * 70 < i ≤ 80 and gets icon_80, while 91 or more gets icon_100, and 10, 0 or a negative value
     * gets icon_10. A non-empty string must parse as a decimal int, or Integer.parseInt throws
     * NumberFormatException. An empty or null string sets icon_10 as the view's background rather
     * than its image.
     */
    private void setPower(String battery) {

            if (!TextUtils.isEmpty(battery)) {
                int i = Integer.parseInt(battery);
                if (90 < i) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_100);
                } else if (80 < i && i <= 90) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_90);

                } else if (70 < i && i <= 80) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_80);

                } else if (60 < i && i <= 70) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_70);

                } else if (50 < i && i <= 60) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_60);

                } else if (40 < i && i <= 50) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_50);

                } else if (30 < i && i <= 40) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_40);

                } else if (20 < i && i <= 30) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_30);


                } else if (10 < i && i <= 20) {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_20);

                } else {
                    ivBatteryLeverIcon.setImageResource(R.drawable.activity_car_list_item_battery_level_icon_10);
                }
            } else {
                    ivBatteryLeverIcon.setBackgroundResource(R.drawable.activity_car_list_item_battery_level_icon_10);
            }

    }
}
