/*
 * Shows the cars parked at one station as a swipeable pager of car cards, with a page counter,
 * left and right arrows and a pre-authorisation notice. The initial list, station and optional car
 * id come from the arguments; showCars builds one CarSimpleInfoFragment per car and hands the list
 * to CarStationAdapter. A listener registered with DataAndMarkerManager replaces the car list when
 * the station data changes, and page changes update the counter and arrows and report the selected
 * car through ListenerHub. carIndex and selectedCarIndex are 1-based page numbers, while pager
 * positions are 0-based.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.TeacherResouseInfo;
import com.android.applibrary.ui.view.AutoHeightViewPage;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.SpanColorInfo;
import com.valvavo.ucarselfdrive.actitvity.CarStationActivity;
import com.valvavo.ucarselfdrive.actitvity.PartSiteDetailInfoActivity;
import com.valvavo.ucarselfdrive.actitvity.TeacherHelpActivity;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnCarStationCarsInfoChangeListener;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class CarStationFragment extends BaseFragment {

    private AutoHeightViewPage viewPager;
    private LinearLayout noCarLayout;
    private RelativeLayout viewPagerLayout;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout indicatorLayout;
    private TextView currentIndicatorText;
    private TextView totalIndicatorText;
    private TextView locationText;
    private String serviceHelp;
    private View preAuthorLayout;
    private TextView preAuthorText;
    private ImageView preAuthorIcon;
    private RelativeLayout railAddressLayout;

    @Override
    public View createView() {
        cars = (ArrayList<Car>) getArguments().getSerializable("cars");
        serviceHelp = getArguments().getString("car_base_service_help");
        // When a car id is given, carIndex becomes that car's 1-based place in the list: for cars
        // A, B, C and the id of B it counts 1 at A, then 2 at B, and stops. If no car matches, the
        // loop runs to the end and carIndex equals cars.size(). A car id also requires the "cars"
        // argument to be non-null.
        String carId = getArguments().getString("car_id");
        if (!CommonUtils.isEmptyOrNullString(carId)) {
            carIndex = 0;
            for (Car car : cars) {
                carIndex++;
                if (carId.equals(car.getCarId())) {
                    break;
                }
            }
        }

        // showCars reads the rail id and rail flag from this object without a null check, so the
        // arguments must supply it.
        stationInfo = (CarStationCarsInfo) getArguments().getSerializable("car_station");

        return View.inflate(getActivity(), R.layout.fragment_car_station_layout,
                null);
    }

    @Override
    public void initViews(View view) {
        fragments = new ArrayList<>();
        noCarLayout = (LinearLayout) view.findViewById(R.id.ll_station_no_have_car);
        railAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_rail_address);
        viewPager = (AutoHeightViewPage) view.findViewById(R.id.car_station_view_page);
        viewPagerLayout = (RelativeLayout) view.findViewById(R.id.rl_car_station_view_page);
        leftArrow = (ImageView) view.findViewById(R.id.iv_car_view_page_left_arrow);
        rightArrow = (ImageView) view.findViewById(R.id.iv_car_view_page_right_arrow);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indecactor_number);
        currentIndicatorText = (TextView) view.findViewById(R.id.tv_current_indecactor_number);
        totalIndicatorText = (TextView) view.findViewById(R.id.tv_total_indecactor_number);

        preAuthorLayout = view.findViewById(R.id.include_user_has_pay_pre_author_layout);
        preAuthorText = (TextView) preAuthorLayout.findViewById(R.id.tv_user_has_pay_pre_author);
        preAuthorIcon = (ImageView) preAuthorLayout.findViewById(R.id.iv_pre_author_icon);
        locationText = (TextView) view.findViewById(R.id.tv_car_location);

        //更新车站的信息
        if (stationInfo != null && !CommonUtils.isEmptyOrNullString(stationInfo.getRailName())) {
            locationText.setText(stationInfo.getRailName());
        }

        // Must run before setCurrentItem below, because showCars is where the adapter is attached
        // to the pager.
        showCars(cars);

        //显示特定Id 的车辆详情
        if (carIndex != 1) {
            viewPager.setCurrentItem(carIndex - 1, true);
        }

        updatePreAuthor();
    }

    private ArrayList<Car> cars;
    private ArrayList<Fragment> fragments;
    private CarStationAdapter pagerAdapter;
    private int carIndex = 1;
    private CarStationCarsInfo stationInfo;
    /**
     * Starts at the initial carIndex of 1; showCars and page changes keep it equal to the shown
     * page's 1-based number.
     */
    private int selectedCarIndex = carIndex;

    private void showCars(ArrayList<Car> cars) {
        // The same list object is handed to the adapter, so it is cleared and refilled rather than
        // replaced on each reload.
        fragments.clear();
        if (cars != null && !cars.isEmpty()) {
            totalIndicatorText.setText("" + cars.size());
            currentIndicatorText.setText("" + carIndex);
            selectedCarIndex = carIndex;
            noCarLayout.setVisibility(View.GONE);
            viewPagerLayout.setVisibility(View.VISIBLE);
            //通知车辆选择发生改变
            notifyCarSelected(cars.get(0));

            // Converts the 1-based carIndex to a 0-based position for the arrow check.
            updateArrowVisibility(carIndex - 1);

            // With one car, updateArrowVisibility(0) matches its last-page branch and shows the
            // left arrow, so both arrows are hidden here.
            if (cars.size() == 1) {
                rightArrow.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
            }
            for (Car car : cars) {
                car.updataCarInfo(car);
                // Stamps each car with this station's rail id before it goes into the card's
                // arguments.
                car.setRaildId(stationInfo.getRailId());
                CarSimpleInfoFragment fragment = new CarSimpleInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_info", car);
                bundle.putString("car_base_service_help", serviceHelp);
                fragment.setArguments(bundle);

                fragments.add(fragment);
                bindCarClick(fragment);
            }

            // The adapter is created once; later reloads pass it the refilled list and notify it,
            // and its POSITION_NONE rebuilds every page.
            if(pagerAdapter == null) {
                pagerAdapter = new CarStationAdapter(getChildFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }else {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            noCarLayout.setVisibility(View.VISIBLE);
            viewPagerLayout.setVisibility(View.GONE);
        }
        // Nothing in this class sets the rail address row visible again once it is hidden.
        if(!stationInfo.isRailStation()){
            railAddressLayout.setVisibility(View.GONE);
        }
    }

    private void bindCarClick(CarSimpleInfoFragment fragment) {
        // Reads cars and selectedCarIndex when the tap happens, so the opened screen gets the
        // current list and the page the user is on.
        fragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarStationActivity.class);
                intent.putExtra("cars", cars);
                // Passed as the 1-based page number, for example 3 when the third car is shown.
                intent.putExtra("cars_index_key", selectedCarIndex);
                intent.putExtra("car_base_service_help", serviceHelp);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
            }
        });
    }

    private OnCarStationCarsInfoChangeListener carsInfoChangeListener;

    @Override
    public void initData() {
        // A reload resets carIndex to 1 before showCars, so the counter reads 1 and the arrows
        // match the first page, then the pager jumps to position 0 without animation.
        carsInfoChangeListener = new OnCarStationCarsInfoChangeListener() {
            @Override
            public void onCarStationCarsInfoChanged(CarStationCarsInfo stationCarsInfo) {
                if (stationCarsInfo != null) {
                    cars = stationCarsInfo.getCarList();
                    carIndex = 1;
                    showCars(stationCarsInfo.getCarList());
                    if (cars != null && !cars.isEmpty()) {
                        viewPager.setCurrentItem(0, false);
                    }
                }
            }
        };
        // Registered here and removed in onDestroyView, so the manager stops calling into this
        // fragment's views once they are destroyed.
        DataAndMarkerManager.getInstance().addCarStationCarsInfoListener(carsInfoChangeListener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are 0-based and the counter is 1-based: position 2 shows "3" and
                // sets selectedCarIndex to 3.
                currentIndicatorText.setText("" + (position + 1));
                selectedCarIndex = position + 1;
                updateArrowVisibility(position);
                //通知车辆选择发生改变
                notifyCarSelected(cars.get(position));
            }
        });

        railAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PartSiteDetailInfoActivity.class);
                intent.putExtra("rail_id", stationInfo.getRailId());
                startActivity(intent);
            }
        });
    }

    private void notifyCarSelected(Car car) {
        if (ListenerHub.getInstance().getNoticeCarParkingFee() != null) {
            ListenerHub.getInstance().getNoticeCarParkingFee().onNotice(car);
        }
    }

    //更新箭头是否显示
    private void updateArrowVisibility(int position) {
        // The last-page test comes first, so a single-car list at position 0 is treated as the
        // last page, not the first.
        if (position == cars.size() - 1) {
            rightArrow.setVisibility(View.GONE);
            leftArrow.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        }
    }

    private synchronized void updatePreAuthor() {
        boolean isShowPreAuthor = stationInfo.isShowPreAuthor();
        // The notice appears only when the station asks for it and the pay type's text is present;
        // otherwise the layout is hidden.
        if (isShowPreAuthor) {
            preAuthorLayout.setVisibility(View.VISIBLE);
            String deadLineDes = stationInfo.getPreAuhtorDeadLineDesc();
            String preAuthorEndTime = stationInfo.getPreAuthorEndTime();
            if (stationInfo.isUnionPayPreAuthor() && !CommonUtils.isEmptyOrNullString(deadLineDes) && !CommonUtils.isEmptyOrNullString(preAuthorEndTime)) {
                // "@" in the description is replaced by the end time, which is then highlighted
                int startIndex = deadLineDes.indexOf("@");
                // The span covers the end time after substitution: with "@" at index 7 and an end
                // time of 16 characters, characters 7 to 23 are coloured. Only the first "@" sets
                // the span, while replace substitutes every "@".
                int endIndex = startIndex + preAuthorEndTime.length();
                deadLineDes = deadLineDes.replace("@", preAuthorEndTime);
                SpanColorInfo highLightColor = new SpanColorInfo(startIndex, endIndex, Color.parseColor("#E0B368"));
                preAuthorText.setText(CommonUtils.buildSpannable(deadLineDes, new SpanColorInfo[]{highLightColor}));
            } else if (stationInfo.isAlipayPreAuthor() && !CommonUtils.isEmptyOrNullString(deadLineDes)) {
                // The Alipay case swaps in its own icon and shows the description as plain text;
                // the UnionPay case keeps the layout's icon.
                preAuthorIcon.setImageResource(R.drawable.icon_zfbysq);
                preAuthorText.setText(deadLineDes);
            } else {
                hidePreAuthor();
            }
        } else {
            hidePreAuthor();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the guide opens each time the fragment comes back until the
        // preference flag is true.
        showTeacherGuide();
    }

    private void showTeacherGuide() {
        // Needs at least one car page, so the guide does not open over the empty-station view;
        // fragments is set in initViews, before the fragment resumes.
        if (fragments.size() > 0 && !PreferenceUtils.getBoolean2(getActivity(), "main_activity_car_station_fragment")) {
            Intent intent = new Intent(getActivity(), TeacherHelpActivity.class);
            ArrayList<TeacherResouseInfo> tResouseInfo = new ArrayList<>();
            TeacherResouseInfo map_limt_info = new TeacherResouseInfo(
                    "main_activity_car_station_fragment",
                    "main_acitvity_fast_choose_car");
            map_limt_info.setLayoutAlginInfo(false, false, true, true, false);
            map_limt_info.setLayoutMargeInfo(0, 0, 0,
                    DensityUtils.dip2px(getActivity(), 24));
            map_limt_info.setPivotXInfo(1, 0.0f);
            map_limt_info.setPivotYInfo(1, 1.0f);
            tResouseInfo.add(map_limt_info);
            intent.putExtra("guide_info", tResouseInfo);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    private void hidePreAuthor() {
        preAuthorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the map's route overlay along with removing the station listener when the view
        // goes away.
        DataAndMarkerManager.getInstance().clearRouteOverlay();
        DataAndMarkerManager.getInstance().removeCarStationCarsInfoListener(carsInfoChangeListener);
    }
}
