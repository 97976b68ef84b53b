/*
 * Shows the test-drive screen: a banner carousel, the selected city and a list of test-drive cars,
 * loaded by the TEST_DRIVE_INFO request with the last known location when there is one. The
 * response fills the banners, the city names used by the picker, and selectedCity, whose
 * cityOperatorId scopes later TEST_DRIVE_SEARCH requests from the search box, the city picker and
 * the ListenerHub update callback. Banner events arrive through EventBus: the fragment registers
 * in initViews and whenever it is shown, unregisters when hidden or destroyed, and reloads its
 * data each time it becomes visible.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.CityPickForBDialog;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.TestDriveCarAdapter;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityBean;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCarParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveParams;
import com.valvavo.ucarselfdrive.bean.response.TestDriveBeanResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveSerchResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnUpdateTestDriveCarListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestDriveFragment extends BaseFragment {

    private RelativeLayout rootView;
    private EditText searchInput;
    private AutoSwitchForBView bannerView;
    private TextView cityNameText;
    private XListView carListView;
    private TestDriveCarAdapter carListAdapter;
    /**
     * Names shown in the city picker, in cityList order; refilled only when a response has a
     * non-empty city list.
     */
    private ArrayList<String> cityNames = new ArrayList<String>();
    private ArrayList<CityBean> cityList;
    private AutoSwitchForBAdapter bannerAdapter;
    private LinearLayout noDataView;
    /**
     * City whose operator id is sent with searches; it stays null until a response names a city
     * found in cityList, and while it is null searchCars does nothing.
     */
    private CityBean selectedCity;

    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.test_drive_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
    }

    @Override
    public void initViews(View view) {
        // EventBus throws if the same subscriber registers twice, so the registered check comes
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        this.rootView = (RelativeLayout) view.findViewById(R.id.rl_main_view);
        this.bannerView = (AutoSwitchForBView) view.findViewById(R.id.loopswitch);
        this.cityNameText = (TextView) view.findViewById(R.id.tv_city_name);
        this.searchInput = (EditText) view.findViewById(R.id.et_input_str);
        this.carListView = (XListView) view.findViewById(R.id.xlv_car_lists);
        this.noDataView = (LinearLayout) view.findViewById(R.id.lin_no_data);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bannerAdapter = new AutoSwitchForBAdapter(getContext());
        carListAdapter = new TestDriveCarAdapter(getContext());
        bannerView.setAdapter(bannerAdapter);
        carListView.setAdapter(carListAdapter);
        // The list shows this empty view by itself when the adapter has no rows.
        carListView.setEmptyView(noDataView);
        if (UserDataHelper.getInstance(getActivity()).getOperatorInfo() != null && UserDataHelper.getInstance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            rootView.setPadding(0, DensityUtils.dpToPx(getActivity(), getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);
        }
        loadTestDriveData();
    }

    /**
     * Runs on the main thread for each posted BananerBean, ahead of lower-priority subscribers.
     * P1_2 holds the link: when p1_3 is "1" the link goes to the system through ACTION_VIEW, and
     * any other value, null included, opens it in WebActivity.
     */
    @Subscribe(priority = 20,threadMode = ThreadMode.MAIN)
    public void getCoupon(BananerBean couponConponResponseData) {
        String couponStr = couponConponResponseData.getP1_2();
        String title = couponConponResponseData.getP1_3();
        Uri uri = Uri.parse(couponStr);
        if (!"1".equals(title)) {
            Intent intent=new Intent(getContext(), WebActivity.class);
            intent.setData(uri);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(couponStr));
            startActivity(intent);
        }
    }

    /**
     * Latitude and longitude are sent as strings only when a last location is known; otherwise the
     * request goes without them. A failure only runs the base callback, so the screen keeps its
     * previous content.
     */
    public void loadTestDriveData() {
        TestDriveParams testDriveParams = new TestDriveParams();
        if (LocationAndMapManager.getInstance().getLastLocation() != null) {
            LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
            testDriveParams.setLat(String.valueOf(lastLocation.getLastLat()));
            testDriveParams.setLon(String.valueOf(lastLocation.getLastLon()));
        }
        NetworkManager.getInstance().request(testDriveParams, ApiUrls.TEST_DRIVE_INFO, TestDriveBeanResponse.class, new ResultCallBack<TestDriveBeanResponse>() {
            @Override
            public void onDataReturn(TestDriveBeanResponse testDriveBeanResponse) {
                if (NetworkManager.getInstance().isSuccess(testDriveBeanResponse)) {
                    if (testDriveBeanResponse.getData() != null) {
                        applyTestDriveResponse(testDriveBeanResponse);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String errorInfo) {
                super.onError(volleyError, errorInfo);
            }
        });
    }

    private void applyTestDriveResponse(TestDriveBeanResponse testDriveBeanResponse) {
        // Banners are replaced only when the response has at least one, so an empty or missing
        // list keeps the old carousel.
        ArrayList<BananerBean> beananers = testDriveBeanResponse.getData().getP1();
        if (beananers != null && beananers.size() > 0) {
            bannerAdapter.updateBeans(beananers);
        }
        cityNameText.setText(testDriveBeanResponse.getData().getTestDriveCarBean().getSelectCityName());
        cityList = testDriveBeanResponse.getData().getCityList();
        if (!testDriveBeanResponse.getData().getTestDriveCarBean().isCurrentOpenTestDrive()) {
            ToastUtils.showToast(getContext(), "该城市暂未开通试乘试驾业务");
        }
        if (cityList != null && cityList.size() > 0) {
            cityNames.clear();
            for (CityBean cityBean : cityList) {
                cityNames.add(cityBean.getCityName());

                // The selected city is matched to the list by name; if no entry matches,
                // selectedCity keeps the value it had before.
                if (testDriveBeanResponse.getData().getTestDriveCarBean().getSelectCityName().equals(cityBean.getCityName())) {
                    selectedCity = cityBean;
                }
            }
        }
        carListAdapter.setItems(testDriveBeanResponse.getData().getTestDriveCarBean().getTestDriveCityCarList());
        // Setting the adapter again makes the list rebuild its rows from the new items.
        carListView.setAdapter(carListAdapter);
        // The adapter gets an operator id only once a city is known, and notify is called only in
        // that case.
        if (selectedCity != null) {
            carListAdapter.setCityOperatorId(selectedCity.getCityOperatorId());
            carListAdapter.notifyDataSetChanged();
        }
    }

    public void searchCars(String searchStr) {
        // Does nothing until a city is known. The loading dialog is dismissed on both the success
        // path and the error path. On success the result list replaces the current rows and the
        // no-data view is shown or hidden by whether the list has entries; a failed or data-less
        // response leaves the rows as they were.
        if (selectedCity != null) {
            showLoading("");
            TestDriveCarParams testDriveCarParams = new TestDriveCarParams();
            testDriveCarParams.setCityOperatorId(selectedCity.getCityOperatorId());
            testDriveCarParams.setSearchParams(searchStr);
            NetworkManager.getInstance().request(testDriveCarParams, ApiUrls.TEST_DRIVE_SEARCH, TestDriveSerchResponse.class, new ResultCallBack<TestDriveSerchResponse>() {
                @Override
                public void onDataReturn(TestDriveSerchResponse testDriveSerchResponse) {
                    dismissLoading();
                    if (NetworkManager.getInstance().isSuccess(testDriveSerchResponse)) {
                        if (testDriveSerchResponse.getData() != null) {
                            carListAdapter.setItems(testDriveSerchResponse.getData().getTestDriveCityCarList());
                            carListAdapter.notifyDataSetChanged();
                            if (testDriveSerchResponse.getData().getTestDriveCityCarList() != null && testDriveSerchResponse.getData().getTestDriveCityCarList().size() > 0) {
                                noDataView.setVisibility(View.GONE);
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError volleyError, String errorInfo) {
                    super.onError(volleyError, errorInfo);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void initData() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returns false only after handling the search action; every other action returns
                // true and is reported as consumed. The query is trimmed, so "  suv " searches for
                // "suv".
                boolean isSearch = true;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideKeyboard(getActivity());
                        searchCars(searchInput.getText().toString().trim());
                        isSearch = false;
                        break;
                }
                return isSearch;
            }
        });
        // Consumes every touch, so taps on the no-data panel don't reach the views beneath it.
        noDataView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        cityNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens only after a response has supplied city names.
                if (cityNames != null && cityNames.size() > 0) {
                    final CityPickForBDialog cityPickDialog = new CityPickForBDialog(getActivity(), cityNames);
                    cityPickDialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {

                        @Override
                        public void onDismiss(Object obj) { // 取消
                            cityPickDialog.dismiss();

                        }

                        @Override
                        public void onChoose(String str) { // 选择
                            // On a name match the city, the label and the adapter's operator id
                            // all switch and the search box is cleared; the empty search then runs
                            // for the newly selected city, or for the old one if no name matched.
                            for (CityBean cityBean : cityList) {
                                if (str.equals(cityBean.getCityName())) {
                                    selectedCity = cityBean;
                                    cityNameText.setText(selectedCity.getCityName());
                                    carListAdapter.setCityOperatorId(selectedCity.getCityOperatorId());
                                    searchInput.setText("");
                                    break;
                                }
                            }
                            searchCars("");
                        }
                    });

                    cityPickDialog.show();
                }
            }
        });
        // An update from the hub clears the search box and runs the empty search again for the
        // current city.
        ListenerHub.getInstance().setUpdateTestDriveCarListener(new OnUpdateTestDriveCarListener() {
            @Override
            public void onUpdate() {
                searchInput.setText("");
                searchCars("");
            }
        });
    }

    /**
     * Returns quietly if the field, the context or the input service is missing; the keyboard is
     * closed through the search field's window token.
     */
    private void hideKeyboard(Context act) {
        if (searchInput == null) {
            return;
        }
        if (act == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible registers for banner events again and fetches everything anew; hiding
        // unregisters, so events are not handled while the fragment is hidden.
        if (hidden == false) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            loadTestDriveData();
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters on destroy as well, which covers a fragment destroyed while still visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
