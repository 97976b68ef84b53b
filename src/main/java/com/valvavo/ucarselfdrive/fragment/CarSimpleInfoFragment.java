/*
 * Shows one car's summary card inside a pager page. initViews reads the car from the arguments,
 * binds the shared car view and fills the time and mileage price lines, and initData wires a tap
 * on the card's content to whatever listener the parent has set.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.Car;
import com.wlzl.eqi.R;

/**
 * 车辆基本信息
 */
public class CarSimpleInfoFragment extends BaseFragment {

    private Car car;
    private String serviceHelp;

    private LinearLayout detailLayout;
    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_car_simple_info_layout, null);
    }

    @Override
    public void initViews(View view) {
        // The arguments must hold a Car under "car_info"; a missing or null car fails later in
        // bindCarInfo when its prices are read.
        car = (Car) getArguments().getSerializable("car_info");
        serviceHelp = getArguments().getString("car_base_service_help");

        detailLayout = (LinearLayout) view.findViewById(R.id.ll_time_cost_detail);
        timeCostText = (TextView) view.findViewById(R.id.tv_time_time_cost);
        distanceCostText = (TextView) view.findViewById(R.id.tv_time_distance_cost);

        // Runs after the two price TextViews are looked up, since bindCarInfo writes into them.
        bindCarInfo(car);
    }

    private void bindCarInfo(Car car) {
        new CarInfoView(getActivity(),getView()).bindCar(car);
        String timePrie = car.getTimeBeyondPrice();
        String distancePrie = car.getMileageStartPrice();
        // An empty or null price leaves the line with the text from the layout instead of a
        // formatted price.
        if (!CommonUtils.isEmptyOrNullString(timePrie)) {
            timeCostText.setText(String.format(getResources().getString(R.string.time_rent_time_price), timePrie));
        }

        if (!CommonUtils.isEmptyOrNullString(distancePrie)) {
            distanceCostText.setText(String.format(getResources().getString(R.string.time_rent_distance_price), distancePrie));
        }
    }

    @Override
    public void initData() {
        // getView() is a ScrollView, which turns a touch into a scroll, so the card's content takes
        // the tap; nothing happens until a listener is set.
        ((ViewGroup) getView()).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)
                clickListener.onClick(v);
            }
        });
    }

    private TextView timeCostText;
    private TextView distanceCostText;
    private View.OnClickListener clickListener;

    /**
     * 设置点击事件
      */
    public void setClickListener(View.OnClickListener clickListener) {
        // May be called before or after initData, because the click handler reads this field only
        // at tap time.
        this.clickListener = clickListener;
    }
}
