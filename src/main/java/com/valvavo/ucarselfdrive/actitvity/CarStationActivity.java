/*
 * A full-screen pager showing one detail fragment per car at a station. initViews reads the cars,
 * the 1-based starting index, the help text, the station and an origin flag from the intent. It
 * may show a station-hours dialog, then builds the pages. rentType and currentCar follow the
 * selected page and feed the help URL opened from the title bar. Listeners registered in initData
 * close the screen when the station's car data changes, when a booking succeeds or when
 * pre-authorisation succeeds. The ones added to DataAndMarkerManager and ListenerHub are removed
 * in onDestroy. Every exit path uses the same stay and top-to-bottom transition.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.ui.view.AutoHeightViewPage;
import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;
import com.valvavo.ucarselfdrive.fragment.CarDetailInfoFragment;
import com.valvavo.ucarselfdrive.fragment.CarStationAdapter;
import com.valvavo.ucarselfdrive.manager.DataAndMarkerManager;
import com.valvavo.ucarselfdrive.manager.EventListenerAdapter;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnBookCarPageDataNoticeListener;
import com.valvavo.ucarselfdrive.manager.OnCarStationCarsInfoChangeListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class CarStationActivity extends BaseActivity {

    private ArrayList<Fragment> fragments;
    private ArrayList<Car> cars;
    private CarStationAdapter pagerAdapter;
    private AutoHeightViewPage viewPager;
    /**
     * 1-based position of the car to open on. The default of 1 means the first car, and the intent
     * extra "cars_index_key" can override it.
     */
    private int initialCarIndex = 1;
    private TextView currentIndexView;
    private TextView totalIndexView;
    private LinearLayout indicatorLayout;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Field initialisers run in order, so this becomes 1 before the intent is read in initViews.
     * After that it changes only in onPageSelected.
     */
    private int currentPage = initialCarIndex;
    private String baseServiceHelp;//基本服务说明
    private CarStation station;
    /**
     * Only the value 1 triggers the opening-hours check in initViews.
     */
    private int comeFrom = 0;
    private OnBookCarPageDataNoticeListener bookCarListener;
    private OnCarStationCarsInfoChangeListener carsInfoListener;
    /**
     * Rent type for currentCar, used as orderFixedPriceType in the help URL.
     */
    private int rentType;
    private Car currentCar;

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_car_station_layout;
    }

    @Override
    public void initViews() {
        fragments = new ArrayList<>();
        // cars must be non-null and hold at least initialCarIndex entries, because the lines below
        // read cars.get(initialCarIndex - 1). For example, an index of 3 reads cars.get(2).
        cars = (ArrayList<Car>) getIntent().getSerializableExtra("cars");
        initialCarIndex = getIntent().getIntExtra("cars_index_key", initialCarIndex);
        baseServiceHelp = getIntent().getStringExtra("car_base_service_help");
        station = (CarStation) getIntent().getSerializableExtra("station");
        comeFrom = getIntent().getIntExtra("car_station_come_from", 0);
        rentType = cars.get(initialCarIndex - 1).getFirstRentType();
        currentCar = cars.get(initialCarIndex - 1);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indecactor_number);
        currentIndexView = (TextView) findViewById(R.id.tv_current_indecactor_number);
        totalIndexView = (TextView) findViewById(R.id.tv_total_indecactor_number);
        leftArrow = (ImageView) findViewById(R.id.iv_car_fragment_view_page_left);
        rightArrow = (ImageView) findViewById(R.id.iv_car_fragment_view_page_right);
        viewPager = (AutoHeightViewPage) findViewById(R.id.car_station_view_page);
        // Applies only when arriving from origin 1 at a station that is not open around the clock.
        // Inside opening hours a limit dialog is shown and the screen stays. Outside them, the
        // closed dialog's callback finishes the screen.
        if (1 == comeFrom && station != null && !station.isOpen24Hours()) {
            if (station.isInOpeningTimes()) {
                UserDataHelper.getInstance((Context) this).showCarStationLimitDialog(this, station);
            } else {
                UserDataHelper.getInstance((Context) this).showCarStationClosedDialog(this, new EventListenerAdapter() {
                    @Override
                    public void onEventArgs(String... args) {
                        super.onEventArgs(args);
                        CarStationActivity.this.finish();
                        CarStationActivity.this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
                    }
                });
            }
        }
        populateFragments(cars);
    }

    /**
     * Clears and rebuilds the fragment list, one fragment per car, each carrying the car and the
     * help text as arguments. The indicator and arrows are set only for a non-empty list. The
     * adapter is created once and later given the new list and notified.
     */
    private void populateFragments(ArrayList<Car> cars) {
        fragments.clear();
        if (cars != null && !cars.isEmpty()) {
            totalIndexView.setText("" + cars.size());
            currentIndexView.setText("" + initialCarIndex);
            updateArrowVisibility(initialCarIndex - 1);
            for (Car car : cars) {
                CarDetailInfoFragment fragment = new CarDetailInfoFragment();
                car.updataCarInfo(car);
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_info", car);
                bundle.putString("car_base_service_help", baseServiceHelp);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        if (pagerAdapter == null) {
            pagerAdapter = new CarStationAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        }
        // The pager opens on page 0 by default, so it only needs moving when the start index is
        // not the first car. Index 3 scrolls smoothly to page 2.
        if (initialCarIndex != 1) {
            viewPager.setCurrentItem(initialCarIndex - 1, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled on ACTION_DOWN and consumed, so the screen closes with the same
        // transition as the title's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CarStationActivity.this.finish();
            CarStationActivity.this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // When the station's car data changes, the list listener is told about the partial site
        // change if one is set, and this screen closes.
        carsInfoListener = new OnCarStationCarsInfoChangeListener() {
            @Override
            public void onCarStationCarsInfoChanged(CarStationCarsInfo data) {
                if (DataAndMarkerManager.getInstance().getListDataChangeListener() != null) {
                    DataAndMarkerManager.getInstance().getListDataChangeListener().onPartSiteChange();
                }
                CarStationActivity.this.finish();
                CarStationActivity.this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        };
        // A successful pre-authorisation closes the screen. A failure leaves it open.
        OrderManager.getInstance().setUnionPreAuthListener(new OrderManager.OnUnionPreAuthOrderNoticeListener() {
            @Override
            public void onSucess() {
                CarStationActivity.this.finish();
                CarStationActivity.this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }

            @Override
            public void onFaild() {
            }
        });
        DataAndMarkerManager.getInstance().addCarStationCarsInfoListener(carsInfoListener);
        bookCarListener = new OnBookCarPageDataNoticeListener() {
            @Override
            public void onRentTypeChanged(int rentType, Car clickCar) {
                // Updates only when the event is about the car currently shown, matched by plate
                // number. Events from other cars' fragments are ignored.
                if (currentCar != null && currentCar.getPlateNum().equals(clickCar.getPlateNum())) {
                    CarStationActivity.this.rentType = rentType;
                    CarStationActivity.this.currentCar = clickCar;
                }
            }

            @Override
            public void onBookCarSucess() {
                CarStationActivity.this.finish();
                CarStationActivity.this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        };
        ListenerHub.getInstance().addBookCarPageDataNoticeListener(bookCarListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, while the indicator and currentPage are 1-based. Position 2
                // shows "3".
                rentType = cars.get(position).getFirstRentType();
                currentCar = cars.get(position);
                currentIndexView.setText("" + (position + 1));
                currentPage = position + 1;
                updateArrowVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both arrows are hidden while the user drags. updateArrowVisibility brings back
                // the right ones once a page is selected.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    rightArrow.setVisibility(View.GONE);
                    leftArrow.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarStationActivity.this.finish();
                CarStationActivity.this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
        findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String helpURL;
                // The plate is appended directly to ApiUrls.CAR_HELP_URL. The version, the current
                // car's device number, the current rentType and the stored operator id follow as &
                // parameters.
                helpURL = ApiUrls.CAR_HELP_URL + currentCar.getPlateNum() + "&version=" + AppConfig.getVersionName()
                        + "&deviceNum=" + currentCar.getDeviceNum() + "&orderFixedPriceType=" + rentType
                        + "&operatorId=" + AppConfig.getStoredOperatorId();
                Intent intent = new Intent(CarStationActivity.this, WebActivity.class);
                intent.setData(Uri.parse(helpURL));
                intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                startActivity(intent);
            }
        });
    }

    /**
     * The last-page test comes first. With a single car, position 0 is also the last index, so
     * only the left arrow is shown. With three cars, position 1 shows both arrows.
     */
    private void updateArrowVisibility(int position) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two listeners added in initData, so the shared managers stop calling
        // back into a destroyed activity.
        ListenerHub.getInstance().removeBookCarPageDataNoticeListener(bookCarListener);
        DataAndMarkerManager.getInstance().removeCarStationCarsInfoListener(carsInfoListener);
    }
}
