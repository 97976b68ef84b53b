/*
 * Shows a car-booking home screen with a banner carousel, a short-rent header (city, pick and
 * return dates, pick and return node or door address, and two mode toggles) and a pull-to-refresh
 * list of activities. Data comes from three requests: the index request fills everything, the city
 * request refreshes only the header, and the status request checks one activity before switching
 * city. User choices come back through ListenerHub callbacks and an EventBus subscriber, and they
 * all write into the shared rentParams object. The booking button then hands rentParams to
 * LongRentCarChooseActivity. Showing the fragment again after it was hidden starts from a fresh
 * rentParams and reloads.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.ui.view.iosdialogstyle.IosAlertDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.CityPickForBDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity;
import com.valvavo.ucarselfdrive.actitvity.MonthTimeActivity;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.ActivityAdapter;
import com.valvavo.ucarselfdrive.bean.ActivityDesBean;
import com.valvavo.ucarselfdrive.bean.ActivityStatusBean;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityActivityBean;
import com.valvavo.ucarselfdrive.bean.CityBean;
import com.valvavo.ucarselfdrive.bean.FixedBean;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivityIndexParams;
import com.valvavo.ucarselfdrive.bean.request.ActivityStatusParams;
import com.valvavo.ucarselfdrive.bean.request.ShortRentDataParams;
import com.valvavo.ucarselfdrive.bean.response.ActivityStatusResponse;
import com.valvavo.ucarselfdrive.bean.response.FixedBListResponse;
import com.valvavo.ucarselfdrive.bean.response.SelectCityResponse;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnPickCarAddressChooseListener;
import com.valvavo.ucarselfdrive.manager.SpecilActivityUpdateListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initViews must run before initData, because initData attaches listeners to the views that
 * initViews looks up. The toggles, the POI fields and the node fields describe one booking, and
 * several callbacks below read values that other callbacks wrote.
 */
public class SepcialOfficeFragment extends BaseFragment {

    private LinearLayout shortLayout;
    private XListView activityList;
    private View headerView;
    private ImageView noActivityImage;
    private AutoSwitchForBView autoSwitchView;
    private AutoSwitchForBAdapter autoSwitchAdapter;
    private MySlideButton pickSlideButton;
    private MySlideButton returnSlideButton;
    private TextView pickCarCity;
    private TextView returnCarCity;
    private TextView pickCarDate;
    private TextView returnCarDate;
    private TextView pickCarTime;
    private TextView returnCarTime;
    private TextView rentDays;
    private TextView mostDays;
    private TextView pickCarLabel;
    private TextView pickCarNode;
    private TextView returnCarLabel;
    private TextView returnCarNode;
    private TextView gotoPickCar;
    private TextView shortRentUrlView;
    private TextView serviceDoorUrlView;
    private ActivityAdapter adapter;
    /**
     * Activity rows from the last index response. They are shown in the list, and an item tap
     * reads its per-city statuses.
     */
    private ArrayList<ActivityDesBean> activityDescs;
    private ArrayList<CityBean> cityList;
    /**
     * Start and end dates as the server or the time picker sends them. The date split below needs
     * a date part that becomes all digits once "-" is removed.
     */
    private String beginTime;
    private String endTime;
    /**
     * Pick-up hour text. It is used for both ends of the rental and is joined as beginTime + " " +
     * pickTime + ":00" when booking.
     */
    private String pickTime;
    /**
     * Lookup from city name to city, filled together with cityNames. Every name in cityNames
     * therefore has an entry here. Neither collection is cleared, so cities from earlier loads
     * stay pickable.
     */
    private Map<String, CityBean> cityMap = new HashMap<>();
    private ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Help page URLs from the last city data. openWebPage does nothing while they are empty or
     * null.
     */
    private String shortRentUrl = "";
    private String serviceDoorUrl = "";
    /**
     * Gate for every booking action. It is set only when the last city data said short rent is
     * open.
     */
    private boolean hasShortRent = false;
    /**
     * Booking state collected from every picker. It is replaced with a new object whenever the
     * fragment is shown again.
     */
    private ShortRentDataParams rentParams = new ShortRentDataParams();
    /**
     * Nodes of the current city. The node pickers open only when this list is non-empty.
     */
    private ArrayList<NodeBeanForLong> nodeList;
    /**
     * Last chosen pick and return nodes. The toggle listeners use them to restore the node text
     * when switching back to node mode.
     */
    private NodeBean pickNode;
    private NodeBean returnNode;
    /**
     * Door addresses as the callbacks store them. returnPoi holds the pick-side address and feeds
     * the send-car fields, and pickPoi holds the return-side address and feeds the take-car
     * fields.
     */
    private PoiInfo pickPoi;
    private PoiInfo returnPoi;
    /**
     * While true, a pick node chosen in node mode is also used as the return node. Choosing a
     * return node clears it, and changing city or re-showing the fragment sets it again.
     */
    private boolean sameReturnNode = true;
    /**
     * While true, a pick-side door address is also copied into the return-side take-car fields.
     * Choosing a return address clears it.
     */
    private boolean followPickLocation = true;

    @Override
    public View createView() {
        // The container is passed only for layout parameters, with attachToRoot false, so the base
        // fragment decides where the view goes.
        return LayoutInflater.from(getActivity()).inflate(R.layout.special_office_layout, (ViewGroup)getActivity().findViewById(R.id.rl_function_view_contain), false);
    }

    @Override
    public void initViews(View view) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // initViews call safe. onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        shortLayout = (LinearLayout) view.findViewById(R.id.lin_short_layout);
        activityList = (XListView) view.findViewById(R.id.lv_all_activitys);
        noActivityImage = (ImageView) view.findViewById(R.id.iv_no_activity);
        activityList.setPullRefreshEnable(true);
        // All booking controls live in this header, which scrolls with the activity list. It is
        // added here, before bindActivityData sets the adapter.
        headerView = View.inflate(getActivity(), R.layout.item_home_activity_top, null);
        autoSwitchView = (AutoSwitchForBView) headerView.findViewById(R.id.loopswitch);
        pickCarCity = (TextView) headerView.findViewById(R.id.tv_pickcar_city);
        pickCarDate =  headerView.findViewById(R.id.tv_pickcar_date);
        rentDays = headerView.findViewById(R.id.tv_pickcar_days);
        pickCarTime =  headerView.findViewById(R.id.tv_pickcar_time);
        returnCarDate =  headerView.findViewById(R.id.tv_return_car_date);
        returnCarTime = (TextView) headerView.findViewById(R.id.tv_return_car_time);
        mostDays = headerView.findViewById(R.id.tv_most_days);
        pickCarNode = headerView.findViewById(R.id.tv_pickcar_node);
        gotoPickCar = (TextView) headerView.findViewById(R.id.tv_goto_pickcar);
        shortRentUrlView = headerView.findViewById(R.id.tv_short_rent_weburl);
        pickCarLabel = headerView.findViewById(R.id.tv_pickcar_lable);
        returnCarLabel = headerView.findViewById(R.id.tv_returncar_lable);
        returnCarNode = headerView.findViewById(R.id.tv_returncar_node);
        returnCarCity = headerView.findViewById(R.id.tv_returncar_city);
        serviceDoorUrlView = headerView.findViewById(R.id.tv_service_door_weburl);
        pickSlideButton = headerView.findViewById(R.id.slide_pick_button);
        returnSlideButton = headerView.findViewById(R.id.slide_return_button);
        activityList.addHeaderView(headerView);
        autoSwitchAdapter = new AutoSwitchForBAdapter(getContext());
        autoSwitchView.setAdapter(autoSwitchAdapter);
        // When the operator shows only one tab, a top padding read from an integer resource and
        // converted from dip to pixels pushes the content down.
        if (UserDataHelper.getInstance(getActivity()).getOperatorInfo() != null && UserDataHelper.getInstance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            shortLayout.setPadding(0, DensityUtils.dipToPx(getActivity(), getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);
        }
        // First load. The adapter is still null here, so loadActivityData shows no spinner.
        loadActivityData();
    }

    /**
     * Opens a banner target delivered through EventBus on the main thread. Link type "1" goes to
     * any app that handles ACTION_VIEW, and every other value opens the in-app WebActivity with
     * the bottom line hidden.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(BananerBean mModuleBean){
        String modulUrl = mModuleBean.getP1_2();
        String linkType = mModuleBean.getP1_3();
        Uri uri = Uri.parse(modulUrl);
        if (!"1".equals(linkType)){
            Intent mIntent = new Intent(getContext(), WebActivity.class);
            mIntent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
            mIntent.setData(uri);
            startActivity(mIntent);
        }else{
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(modulUrl);
            mIntent.setData(content_url);
            startActivity(mIntent);
        }

    }

    /**
     * Requests the full index and hands a successful response with data to bindActivityData. The
     * spinner shows only when an adapter exists and is empty, which is the case after a
     * pull-to-refresh or an update clears it. The list refresh indicator is stopped when data
     * arrives or when the request fails.
     */
    public void loadActivityData() {
        if (adapter != null && adapter.isEmpty()) {
            showLoading("");
        }
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        ActivityIndexParams params = new ActivityIndexParams();
        if (info != null) {
            params.setPhone(info.getPhone());
            params.setUserId(info.getUserId());
        }
        if (LocationAndMapManager.getInstance().getLastLocation() != null) {
            LastLocation lastLoaction = LocationAndMapManager.getInstance().getLastLocation();
            params.setLat(String.valueOf(lastLoaction.getLastLat()));
            params.setLon(String.valueOf(lastLoaction.getLastLon()));
        }
        // Screen width and height in pixels are sent as strings, for example "1080" and "1920".
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight2 = dm.heightPixels;
        params.setHeight(screenHeight2 + "");
        params.setWidth(screenWidth + "");
        // These values may be empty strings after onHiddenChanged replaced rentParams. In that
        // case the request carries no chosen activity or city.
        params.setActivityId(rentParams.getChoseActivityId());
        params.setCityOperatorId(rentParams.getCityOperatorId());
        NetworkManager.getInstance().sendRequest(params, ApiUrls.ACTIVITY_INDEX, FixedBListResponse.class, new ResultCallBack<FixedBListResponse>() {
            @Override
            public void onDataReturn(FixedBListResponse response) {
                dismissLoading();
                if (!NetworkManager.getInstance().isResponseSuccess(response)) {
                    return;
                }
                if (response.getData() != null) {
                    activityList.stopRefresh();
                    bindActivityData(response);
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                activityList.stopRefresh();
            }
        });
    }

    /**
     * Fills the header and list from the index response. Without a current-city bean the door
     * services stay hidden and the header is left as it is. The toggles are forced back to checked
     * (network mode) whenever a service is offered.
     */
    private void bindActivityData(FixedBListResponse response) {
        ArrayList<BananerBean> banners = response.getData().getP1();
        FixedBean bean = response.getData();
        activityDescs = bean.getP2();
        cityList = bean.getCityList();
        CityActivityBean activityBean = bean.getNowCityActivityBean();
        // Stays null when the response has no current city, so the service link below is hidden.
        serviceDoorUrl = activityBean != null ? activityBean.getToHomeServiceUrl() : null;

        // "Get car to home" controls the return toggle. When a service is offered, its toggle is
        // visible and set to checked, which is node mode, so any earlier door-address mode is
        // dropped.
        if (activityBean != null && activityBean.isOpenGetCarToHome()) {
            returnSlideButton.setVisibility(View.VISIBLE);
            returnSlideButton.setChecked(true);
        } else {
            returnSlideButton.setVisibility(View.GONE);
        }

        if (activityBean != null && activityBean.isOpenSendCarToHome()) {
            pickSlideButton.setVisibility(View.VISIBLE);
            pickSlideButton.setChecked(true);
        } else {
            pickSlideButton.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyOrNullString(serviceDoorUrl)) {
            serviceDoorUrlView.setVisibility(View.VISIBLE);
        } else {
            serviceDoorUrlView.setVisibility(View.GONE);
        }
        // The adapter is created once and refilled on every load, so the list keeps a single
        // adapter instance.
        if (adapter == null) {
            adapter = new ActivityAdapter(getContext());
        }
        if (activityBean != null) {
            shortRentUrl = activityBean.getShortRentUrl();
            mostDays.setText(activityBean.getMostDays());
            pickCarDate.setText(activityBean.getPickCarData());
            pickCarTime.setText(activityBean.getPickTime());
            returnCarDate.setText(activityBean.getReturnCarData());
            // The return time shows the pick time, so both ends of the rental use the same hour.
            returnCarTime.setText(activityBean.getPickTime());
            rentParams.setCityName(activityBean.getCityName());
            if (CommonUtils.isEmptyOrNullString(rentParams.getCityName())) {
                pickCarCity.setText("");
                returnCarCity.setText("");
            } else {
                pickCarCity.setText(rentParams.getCityName());
                returnCarCity.setText(rentParams.getCityName());
            }
            // Keeps the raw dates for the month picker and for the booking button, which needs
            // both dates to be non-empty.
            beginTime = activityBean.getBeginTime();
            endTime = activityBean.getEndTime();
            pickTime = activityBean.getPickTime();
            // AppConstants.DAY_TIME and DAY_TIME_END are static and therefore shared outside this
            // fragment. They are replaced with new entities built from zeros and minus ones, and
            // only year, month and day are set afterwards.
            AppConstants.DAY_TIME = new DayTimeEntity(0, 0, 0, 0, false, "", "");
            AppConstants.DAY_TIME_END = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
            //日期去掉"-"后按 yyyyMMdd 拆出年、月、日
            long begin = Long.parseLong(beginTime.replace("-", ""));
            long end = Long.parseLong(endTime.replace("-", ""));
            // begin % 10000 % 100 % 100 equals begin % 100, the last two digits. The month is the
            // two digits before them and the year is everything above 10000.
            AppConstants.DAY_TIME.setDay((int) (begin % 10000 % 100 % 100));
            AppConstants.DAY_TIME.setMonth((int) (begin % 10000 / 100));
            AppConstants.DAY_TIME.setYear((int) (begin / 10000));
            AppConstants.DAY_TIME_END.setDay((int) (end % 10000 % 100 % 100));
            AppConstants.DAY_TIME_END.setMonth((int) (end % 10000 / 100));
            AppConstants.DAY_TIME_END.setYear((int) (end / 10000));
            long fieldFlag = 0L;
            try {
                // A date of 10 characters or fewer gets " 00:00:00" appended, so both ends are
                // parsed at midnight. A parse failure leaves fieldFlag at 0, and the label then
                // shows 0 days.
                fieldFlag = Long.valueOf(DateUtils.toTimestamp(endTime.length() < 11 ? endTime + " 00:00:00" : endTime))
                        - Long.valueOf(DateUtils.toTimestamp(beginTime.length() < 11 ? beginTime + " 00:00:00" : beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Milliseconds become whole days by integer division. For example, 259200000 /
            // 86400000 = 3, and 2.5 days' worth of milliseconds shows as 2.
            long days = fieldFlag / 86400000;
            rentDays.setText((int) days + "天");
        }
        // Names are added only once, so a repeated city name keeps its first bean in cityMap. The
        // operator id is taken from each city whose name matches the current one, so the last
        // match wins.
        if (cityList != null && cityList.size() > 0) {
            for (CityBean city : cityList) {
                if (!cityNames.contains(city.getCityName())) {
                    cityNames.add(city.getCityName());
                    cityMap.put(city.getCityName(), city);
                }
                if (activityBean != null && activityBean.getCityName().equals(city.getCityName())) {
                    rentParams.setCityOperatorId(city.getCityOperatorId());
                }
            }
        }

        // An empty or missing banner list leaves the previous banners in the carousel.
        if (banners != null && banners.size() > 0) {
            autoSwitchAdapter.updateBeans(banners);
        }

        // A city without short rent clears hasShortRent; the toast only shows while this
        // screen's activity is on top.
        if (activityBean == null || !activityBean.hasShortRent()) {
            hasShortRent = false;
            if (ActivityUtils.isTopActivity(getActivity(), getActivity().getClass().getName())) {
                ToastUtils.show(getActivity(), "当前城市尚未开通短租业务");
            }
        } else {
            // When short rent is off, nodeList is not reassigned and keeps the previous city's
            // nodes. Only onHiddenChanged clears it.
            nodeList = activityBean != null ? activityBean.getNodeList() : null;
            hasShortRent = true;
        }
        // The order matters: applySelectedNodes sets pickNode first, and updateReturnNode then
        // copies it to the return side when sameReturnNode is set.
        applySelectedNodes(nodeList);
        updateReturnNode();

        // Old rows are removed before adding, so repeated loads do not stack items. A null or
        // empty list shows the no-activity image instead.
        adapter.clearItems();
        adapter.addAll(activityDescs);
        activityList.setAdapter(adapter);
        if (activityDescs != null && activityDescs.size() > 0) {
            noActivityImage.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            noActivityImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only the current city's header data after a city or activity switch. It leaves the
     * banners, the list, cityMap and the service link untouched. It sends no screen size and shows
     * no spinner, though it still dismisses one that loadActivityStatus may have shown.
     */
    public void loadCityActivity(){
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        ActivityIndexParams params = new ActivityIndexParams();
        if (info != null) {
            params.setPhone(info.getPhone());
            params.setUserId(info.getUserId());
        }
        if (LocationAndMapManager.getInstance().getLastLocation() != null) {
            LastLocation lastLoaction = LocationAndMapManager.getInstance().getLastLocation();
            params.setLat(String.valueOf(lastLoaction.getLastLat()));
            params.setLon(String.valueOf(lastLoaction.getLastLon()));
        }

        params.setActivityId(rentParams.getChoseActivityId());
        params.setCityOperatorId(rentParams.getCityOperatorId());
        NetworkManager.getInstance().sendRequest(params, ApiUrls.SELECT_CITY_ACTIVITY, SelectCityResponse.class, new ResultCallBack<SelectCityResponse>() {
            @Override
            public void onDataReturn(SelectCityResponse dataObject) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(dataObject)) {
                    if (dataObject.getData() != null) {
                        CityActivityBean cityActivityBean = dataObject.getData();
                        // The city text is set before the short-rent check, so a city without
                        // short rent still shows its name. Its old nodes, dates and toggles stay
                        // in place.
                        rentParams.setCityName(cityActivityBean.getCityName());
                        if (CommonUtils.isEmptyOrNullString(rentParams.getCityName())) {
                            pickCarCity.setText("");
                            returnCarCity.setText("");
                        } else {
                            pickCarCity.setText(rentParams.getCityName());
                            returnCarCity.setText(rentParams.getCityName());
                        }
                        if (cityActivityBean != null) {
                            // Unlike bindActivityData, this toast is not limited to the case where
                            // this screen's activity is on top.
                            if (!cityActivityBean.hasShortRent()) {
                                ToastUtils.show(getActivity(), "当前城市尚未开通短租业务");
                                hasShortRent = false;
                            } else {
                                hasShortRent = true;
                                // The nodes are applied before the dates and toggles, matching the
                                // order in bindActivityData, so the return node mirrors the newly
                                // selected pick node.
                                nodeList = cityActivityBean.getNodeList();
                                applySelectedNodes(nodeList);
                                updateReturnNode();

                                shortRentUrl = cityActivityBean.getShortRentUrl();
                                mostDays.setText(cityActivityBean.getMostDays());
                                pickCarDate.setText(cityActivityBean.getPickCarData());
                                pickCarTime.setText(cityActivityBean.getPickTime());
                                returnCarDate.setText(cityActivityBean.getReturnCarData());
                                returnCarTime.setText(cityActivityBean.getPickTime());
                                beginTime = cityActivityBean.getBeginTime();
                                endTime = cityActivityBean.getEndTime();
                                pickTime = cityActivityBean.getPickTime();
                                // Same toggle mapping as in bindActivityData: "get car to home"
                                // controls the return toggle, and a shown toggle is reset to
                                // checked, which is node mode.
                                if (cityActivityBean.isOpenGetCarToHome()) {
                                    returnSlideButton.setVisibility(View.VISIBLE);
                                    returnSlideButton.setChecked(true);
                                } else {
                                    returnSlideButton.setVisibility(View.GONE);
                                }

                                if (cityActivityBean.isOpenSendCarToHome()) {
                                    pickSlideButton.setVisibility(View.VISIBLE);
                                    pickSlideButton.setChecked(true);
                                } else {
                                    pickSlideButton.setVisibility(View.GONE);
                                }
                                // Same date split and day count as in bindActivityData, applied to
                                // this response's begin and end dates.
                                AppConstants.DAY_TIME = new DayTimeEntity(0, 0, 0, 0, false, "", "");
                                AppConstants.DAY_TIME_END = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
                                long begin = Long.valueOf(beginTime.replace("-", ""));
                                long end = Long.valueOf(endTime.replace("-", ""));
                                AppConstants.DAY_TIME.setDay((int) (begin % 10000 % 100 % 100));
                                AppConstants.DAY_TIME.setMonth((int) (begin % 10000 / 100));
                                AppConstants.DAY_TIME.setYear((int) (begin / 10000));
                                AppConstants.DAY_TIME_END.setDay((int) (end % 10000 % 100 % 100));
                                AppConstants.DAY_TIME_END.setMonth((int) (end % 10000 / 100));
                                AppConstants.DAY_TIME_END.setYear((int) (end / 10000));
                                long fieldFlag = 0L;
                                try {
                                    fieldFlag = Long.valueOf(DateUtils.toTimestamp(endTime.length() < 11 ? endTime + " 00:00:00" : endTime))
                                            - Long.valueOf(DateUtils.toTimestamp(beginTime.length() < 11 ? beginTime + " 00:00:00" : beginTime));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long days = fieldFlag / 86400000;
                                rentDays.setText((int) days + "天");
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
            }
        });
    }

    /**
     * Attaches every click, toggle and picker callback. The pickers started here report back
     * through ListenerHub listeners registered in this method or in the click handlers.
     */
    @Override
    public void initData() {
        activityList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.clearItems();
                }
                loadActivityData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // There are three outcomes. With the pick toggle visible and unchecked (door mode), an
        // address picker opens. Otherwise, when nodes exist, the node picker opens. In every other
        // case a toast says short rent is not open.
        pickCarNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasShortRent) {
                    if (pickSlideButton.getVisibility() == View.VISIBLE && !pickSlideButton.getChecked()) {
                        // The extras tell the address picker the order type "600", the city
                        // operator and the side "1". The return-side click sends "2" for the side.
                        Intent intent = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                        intent.putExtra("order_type_for_pick_car_address", "600");
                        intent.putExtra("city_operator_id", rentParams.cityOperatorId);
                        intent.putExtra("pick_address_description", "1");
                        startActivity(intent);
                        // The result listener is set on ListenerHub after the picker starts. The
                        // picker's result arrives later and comes back to this callback.
                        ListenerHub.getInstance().setPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                            @Override
                            public void onChoose(PoiInfo poi) {
                                // The pick-side address goes into returnPoi and the send-car
                                // fields, so the pick toggle listener can restore it. While
                                // followPickLocation is set, the same address also fills the
                                // take-car fields and pickPoi.
                                returnPoi = poi;
                                rentParams.setSendCarServiceGps(poi.getPoiLon()+","+poi.getPoiLat());
                                rentParams.setSendCarServicePlace(poi.getPoiAddress());
                                rentParams.setSendCarServiceGpsName(poi.getPoiTitle());
                                pickCarNode.setText(poi.getPoiTitle());
                                if (followPickLocation) {
                                    pickPoi = poi;
                                    rentParams.setTakeCarServiceGps(poi.getPoiLon()+","+poi.getPoiLat());
                                    rentParams.setTakeCarServicePlace(poi.getPoiAddress());
                                    rentParams.setTakeCarServiceGpsName(poi.getPoiTitle());
                                    // The return label is changed only when the return side is
                                    // itself in door mode. In node mode it keeps showing a node.
                                    if (returnSlideButton.getVisibility() == View.VISIBLE && !returnSlideButton.getChecked()) {
                                        returnCarNode.setText(poi.getPoiTitle());
                                    }
                                }
                            }
                        });
                    } else {
                        if (nodeList != null && nodeList.size() > 0) {
                            // Each node is converted for the node picker. Type 20 marks a pick
                            // choice, and the OnPartsetChoosedListener below uses it to tell pick
                            // from return.
                            Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                            ArrayList<NodeBean> nodeBeans = new ArrayList<>();
                            if (nodeList != null && !nodeList.isEmpty()) {
                                for (NodeBeanForLong node : nodeList) {
                                        nodeBeans.add(node.conventToPartSetNoteBean());
                                }
                            }
                            intent.putExtra("part_sets", nodeBeans);
                            intent.putExtra("user_car_type", 20);
                            startActivity(intent);
                        }else {
                            ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
                        }

                    }
                } else {
                    ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
                }
            }
        });

        returnCarNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasShortRent) {
                    // This mirrors the pick-side click with side "2" and node type 21. Only the
                    // return-side address fields are written.
                    if (returnSlideButton.getVisibility() == View.VISIBLE && !returnSlideButton.getChecked()) {
                        Intent intent = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                        intent.putExtra("order_type_for_pick_car_address", "600");
                        intent.putExtra("city_operator_id", rentParams.cityOperatorId);
                        intent.putExtra("pick_address_description", "2");
                        startActivity(intent);
                        ListenerHub.getInstance().setPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                            @Override
                            public void onChoose(PoiInfo poi) {
                                // After the user picks a return address, later pick-side addresses
                                // no longer overwrite it.
                                followPickLocation = false;
                                pickPoi = poi;
                                rentParams.setTakeCarServiceGps(poi.getPoiLon()+","+poi.getPoiLat());
                                rentParams.setTakeCarServicePlace(poi.getPoiAddress());
                                rentParams.setTakeCarServiceGpsName(poi.getPoiTitle());
                                returnCarNode.setText(poi.getPoiTitle());
                            }
                        });
                    } else {
                        if (nodeList != null && nodeList.size() > 0) {
                            Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                            ArrayList<NodeBean> nodeBeans = new ArrayList<>();
                            if (nodeList != null && !nodeList.isEmpty()) {
                                for (NodeBeanForLong node : nodeList) {
                                        nodeBeans.add(node.conventToPartSetNoteBean());
                                }
                            }
                            intent.putExtra("part_sets", nodeBeans);
                            intent.putExtra("user_car_type", 21);
                            startActivity(intent);
                        }else {
                            ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
                }
            }
        });

        // Both date labels open the same month picker. The picker's result comes back through the
        // long-rent time listener registered below.
        pickCarDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonthTimePage();
            }
        });

        returnCarDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonthTimePage();
            }
        });

        // The start and end dates are expected to begin with "yyyy-MM-dd". Characters 5 to 9 are
        // "MM-dd", and replacing "-" with 月 and adding 日 turns them into the month-day label.
        ListenerHub.getInstance().addLongRentTimeSelectListener(new OnLongRentTimeSelectListener() {
            @Override
            public void onTimeSelected(RentCarTimeInfo info) {
                pickCarDate.setText(info.getStartDate().substring(5, 10).replace("-", "月") + "日");
                returnCarDate.setText(info.getEndDate().substring(5, 10).replace("-", "月") + "日");
                pickCarTime.setText(info.getPickTime());
                returnCarTime.setText(info.getPickTime());
                beginTime = info.getStartDate();
                endTime = info.getEndDate();
                pickTime = info.getPickTime();
                // Keeps the activity the picker reports, so later index and city requests ask for
                // that activity.
                rentParams.setChoseActivityId(info.getActivityId());
                long fieldFlag = 0L;
                try {
                    fieldFlag = Long.valueOf(DateUtils.toTimestamp(endTime.length() < 11 ? endTime + " 00:00:00" : endTime))
                            - Long.valueOf(DateUtils.toTimestamp(beginTime.length() < 11 ? beginTime + " 00:00:00" : beginTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long days = fieldFlag / 86400000;
                rentDays.setText((int) days + "天");
            }
        });

        // The checks run in this order: short rent open, city chosen, dates set, pick location,
        // return location. The first failing check shows a toast and stops there.
        gotoPickCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasShortRent) {
                    if (CommonUtils.isEmptyOrNullString(rentParams.getCityOperatorId())) {
                        ToastUtils.show(getActivity(), "选择用车城市");
                    } else {
                        if (CommonUtils.isEmptyOrNullString(beginTime) || CommonUtils.isEmptyOrNullString(endTime)) {
                            ToastUtils.show(getActivity(), "请先选择取车时间");
                        } else {
                            Intent intent = new Intent(getActivity(), LongRentCarChooseActivity.class);
                            // With pickTime "HH:mm", this gives "yyyy-MM-dd HH:mm:00". Both times
                            // are written before the location checks, so they remain in rentParams
                            // even when a check stops the launch.
                            rentParams.setBeginTime(beginTime + " " + pickTime + ":00");
                            rentParams.setEndTime(endTime + " " + pickTime + ":00");
                            // In pick door mode, a send-car GPS is required. Otherwise a chosen
                            // node id is required.
                            if (pickSlideButton.getVisibility() == View.VISIBLE && !pickSlideButton.getChecked()) {
                                if (CommonUtils.isEmptyOrNullString(rentParams.getSendCarServiceGps())) {
                                    ToastUtils.show(getActivity(), "请选择送车上门地点");
                                    return;
                                }
                            } else {
                                if (CommonUtils.isEmptyOrNullString(rentParams.getChoseNodeId())) {
                                    ToastUtils.show(getActivity(), "请选择取车网点");
                                    return;
                                }
                            }

                            // In return door mode, a take-car GPS is required. In return node mode
                            // nothing further is checked, and rentParams is passed to the car list
                            // as it stands.
                            if (returnSlideButton.getVisibility() == View.VISIBLE && !returnSlideButton.getChecked()) {
                                if (CommonUtils.isEmptyOrNullString(rentParams.getTakeCarServiceGps())) {
                                    ToastUtils.show(getActivity(), "请选择上门取车地点");
                                } else {
                                    intent.putExtra("short_params", rentParams);
                                    startActivity(intent);
                                }
                            } else {
                                intent.putExtra("short_params", rentParams);
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
                }
            }
        });

        shortRentUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasShortRent) {
                    openWebPage(shortRentUrl);
                } else {
                    ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
                }
            }
        });

        // This link is not gated by hasShortRent. It does nothing only when serviceDoorUrl is
        // empty or null.
        serviceDoorUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(serviceDoorUrl);
            }
        });

        pickCarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city dialog has names only after at least one index response carried a city
                // list.
                if (cityNames != null && cityNames.size() > 0) {
                    final CityPickForBDialog dialog = new CityPickForBDialog(getActivity(), cityNames);
                    dialog.show();
                    dialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String o) {
                            String cityName = o;
                            // Nothing happens when the chosen city has the current operator id.
                            // Since the name comes from cityNames, cityMap has an entry for it.
                            if (CommonUtils.isEmptyOrNullString(rentParams.getCityOperatorId())
                                    || !rentParams.getCityOperatorId().equals(cityMap.get(cityName).getCityOperatorId())) {
                                rentParams.setCityName(cityName);
                                if (cityMap.containsKey(cityName)) {
                                    rentParams.setCityOperatorId(cityMap.get(cityName).getCityOperatorId());
                                }
                                // A new city drops the node choice and restores both follow flags.
                                // loadCityActivity then applies the new city's preselected node.
                                sameReturnNode = true;
                                followPickLocation = true;
                                pickCarNode.setText("请选择取车网点");
                                rentParams.setChoseNodeId("");
                                rentParams.setChoseNodeName("");

                                if (CommonUtils.isEmptyOrNullString(cityName)) {
                                    pickCarCity.setText("");
                                    returnCarCity.setText("");
                                    rentParams.setChoseActivityId("");
                                } else {
                                    pickCarCity.setText(cityName);
                                    returnCarCity.setText(cityName);
                                }

                                loadCityActivity();
                            }
                        }

                        @Override
                        public void onDismiss(Object o) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.show(getActivity(), "还没有可预约用车城市，敬请期待呦");
                }
            }
        });

        returnCarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return city changes are refused with a toast that cross-city returns are not
                // supported. The return city always mirrors the pick city.
                ToastUtils.show(getActivity(), "暂不支持跨城还车");
            }
        });

        // Unchecked means door mode: the send-car flag becomes "1" and any earlier pick-side
        // address in returnPoi is restored. Checked means node mode: the send-car fields are
        // cleared, the flag becomes "0" and the last pickNode is restored.
        pickSlideButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                if (!pickSlideButton.getChecked()) {
                    pickCarLabel.setText("取车地点");
                    pickCarNode.setText("请选择取车地点");
                    if (returnPoi != null) {
                        rentParams.setSendCarServiceGps(returnPoi.getPoiLon() + "," + returnPoi.getPoiLat());
                        rentParams.setSendCarServicePlace(returnPoi.getPoiAddress());
                        rentParams.setSendCarServiceGpsName(returnPoi.getPoiTitle());
                        pickCarNode.setText(returnPoi.getPoiTitle());
                    } else {
                        pickCarNode.setText("请选择取车地点");
                    }
                    rentParams.setSendCarService("1");
                } else {
                    pickCarLabel.setText("取车网点");
                    pickCarNode.setText("请选择取车网点");
                    rentParams.setSendCarServiceGps("");
                    rentParams.setSendCarServicePlace("");
                    rentParams.setSendCarServiceGpsName("");
                    rentParams.setSendCarService("0");
                    if (pickNode != null) {
                        pickCarNode.setText(pickNode.getPartsetName());
                        rentParams.setChoseNodeId(pickNode.getId());
                        rentParams.setChoseNodeName(pickNode.getPartsetName());
                    } else {
                        pickCarNode.setText("请选择取车网点");
                    }
                }
            }
        });

        // This mirrors the pick toggle for the return side. Door mode restores the take-car fields
        // from pickPoi with flag "1". Node mode clears them with flag "0" and puts back returnNode
        // as the end rail.
        returnSlideButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                if (!returnSlideButton.getChecked()) {
                    rentParams.setTakeCarService("1");
                    returnCarLabel.setText("还车地点");
                    returnCarNode.setText("请选择还车地点");
                    if (pickPoi != null) {
                        rentParams.setTakeCarServiceGps(pickPoi.getPoiLon() + "," + pickPoi.getPoiLat());
                        rentParams.setTakeCarServicePlace(pickPoi.getPoiAddress());
                        rentParams.setTakeCarServiceGpsName(pickPoi.getPoiTitle());
                        returnCarNode.setText(pickPoi.getPoiTitle());
                    } else {
                        returnCarNode.setText("请选择还车地点");
                    }
                } else {
                    returnCarLabel.setText("还车网点");
                    returnCarNode.setText("请选择还车网点");
                    rentParams.setTakeCarService("0");
                    rentParams.setTakeCarServiceGps("");
                    rentParams.setTakeCarServicePlace("");
                    rentParams.setTakeCarServiceGpsName("");
                    if (returnNode != null) {
                        returnCarNode.setText(returnNode.getPartsetName());
                        rentParams.setEndRailId(returnNode.getId());
                        rentParams.setEndRailName(returnNode.getPartsetName());
                    } else {
                        returnCarNode.setText("请选择还车网点");
                    }
                }
            }
        });

        // Receives node picker results by type. Type 20 sets the pick node and, while
        // sameReturnNode is set, also the return node. Type 21 sets only the return node and stops
        // the mirroring. Any other type or a null bean is ignored.
        ListenerHub.getInstance().addPartsetChoosedListener(new OnPartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int userCarType, NodeBean bean) {
                if (20 == userCarType && bean != null) {
                    rentParams.setChoseNodeId(bean.getId());
                    rentParams.setChoseNodeName(bean.getPartsetName());
                    pickCarNode.setText(bean.getPartsetName());
                    pickNode = bean;
                    if (sameReturnNode) {
                        rentParams.setEndRailId(bean.getId());
                        rentParams.setEndRailName(bean.getPartsetName());
                        // The return label shows the mirrored node only when the return side is in
                        // node mode, meaning its toggle is hidden or checked. The end rail id is
                        // still updated in both modes.
                        if (View.GONE == returnSlideButton.getVisibility() || returnSlideButton.getChecked()) {
                            returnCarNode.setText(bean.getPartsetName());
                        }
                        returnNode = bean;
                    }
                } else if (21 == userCarType && bean != null) {
                    sameReturnNode = false;
                    rentParams.setEndRailId(bean.getId());
                    rentParams.setEndRailName(bean.getPartsetName());
                    returnCarNode.setText(bean.getPartsetName());
                    returnNode = bean;
                }
            }
        });

        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each activity can run in several cities. The tapped row's statuses become the
                // city choices for a dialog.
                ActivityDesBean desBean = (ActivityDesBean)parent.getItemAtPosition(position);

                final ArrayList<ActivityStatusBean> activityStatuses = desBean.getActivitList();
                // This local list is separate from the cityList field. It holds one name per
                // status, so a city repeated across statuses appears twice.
                ArrayList<String> cityList = new ArrayList<String>();
                for (ActivityStatusBean a : activityStatuses) {
                    cityList.add(a.getCityName());
                }
                if (cityList != null && cityList.size() > 0) {
                    final CityPickForBDialog dialog = new CityPickForBDialog(getActivity(), cityList);
                    dialog.show();
                    dialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String o) {
                            // The dialog names come from activityStatuses, so the loop finds a
                            // matching status for any chosen name.
                            ActivityStatusBean cityActivity = null;
                            String cityName = o;
                            for (ActivityStatusBean a  : activityStatuses) {
                                if (cityName.equals(a.getCityName())) {
                                    cityActivity = a;
                                    break;
                                }
                            }
                            // getCityName gives "" until a load sets the city. A city other than
                            // the current one asks for confirmation before switching.
                            if (!rentParams.getCityName().equals(cityName)) {
                                showSwitchCityDialog(cityActivity, cityName);
                            } else {
                                // The same city keeps its name and looks up its operator id. It
                                // then checks the activity's status before reloading the city
                                // data.
                                rentParams.setCityName(cityName);
                                if (cityMap.containsKey(rentParams.getCityName())) {
                                    rentParams.setCityOperatorId(cityMap.get(rentParams.getCityName()).getCityOperatorId());
                                }
                                pickCarCity.setText(rentParams.getCityName());
                                returnCarCity.setText(rentParams.getCityName());
                                rentParams.setChoseActivityId(cityActivity.getActivityId());
                                loadActivityStatus(rentParams.getChoseActivityId(), rentParams.getCityOperatorId());
                            }
                        }

                        @Override
                        public void onDismiss(Object o) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        ListenerHub.getInstance().setSpecilActivityUpdateListener(new SpecilActivityUpdateListener() {
            @Override
            public void updateActivitys() {
                // isAdded guards against an update that arrives while the fragment is detached.
                // The reload would otherwise touch views and getActivity().
                if (SepcialOfficeFragment.this.isAdded()) {
                    if (adapter != null) {
                        adapter.clearItems();
                    }
                    loadActivityData();
                }
            }
        });
    }

    /**
     * The month picker receives the current range, the hour and the chosen activity, so it can
     * open on the current selection. Its result returns through the long-rent time listener.
     */
    private void openMonthTimePage() {
        if (hasShortRent) {
            Intent intent = new Intent(getActivity(), MonthTimeActivity.class);
            intent.putExtra("city_operator_id", rentParams.getCityOperatorId());
            intent.putExtra("BEGIN_TIME", beginTime);
            intent.putExtra("END_TIME", endTime);
            intent.putExtra("choseActivityId", rentParams.getChoseActivityId());
            intent.putExtra("time", pickTime);
            getActivity().startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), "您选的城市尚未开短租业务");
        }
    }

    /**
     * Shared by the short-rent and door-service links. An empty or null URL does nothing, so a
     * link whose URL never arrived stays inert.
     */
    private void openWebPage(final String url) {
        if (!CommonUtils.isEmptyOrNullString(url)) {
            Intent i = new Intent(getContext(), WebActivity.class);
            i.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Asks whether an activity is live in a city before switching to it. The toggles follow the
     * status in every case. Only status "1" switches the operator and activity and reloads the
     * city through loadCityActivity. Status "2" and status "3" each show a toast, and any other
     * value does nothing more.
     */
    private void loadActivityStatus(final String activityId, final String cityOperatorId) {
        showLoading("");
        ActivityStatusParams params = new ActivityStatusParams();
        params.setActivityId(activityId);
        params.setCityOperatorId(cityOperatorId);
        NetworkManager.getInstance().sendRequest(params, ApiUrls.ACTIVITY_STATUS, ActivityStatusResponse.class, new ResultCallBack<ActivityStatusResponse>() {
            @Override
            public void onDataReturn(ActivityStatusResponse dataObject) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(dataObject)) {
                    if (dataObject.getData() != null) {
                        ActivityStatusBean status = dataObject.getData();
                        // As in bindActivityData and loadCityActivity, "send car to home" maps to
                        // the pick toggle and "get car to home" to the return toggle.
                        if (status.isOpenSendCarToHome()) {
                            pickSlideButton.setChecked(true);
                            pickSlideButton.setVisibility(View.VISIBLE);
                        } else {
                            pickSlideButton.setVisibility(View.GONE);
                        }
                        if (status.isOpenGetCarToHome()) {
                            returnSlideButton.setChecked(true);
                            returnSlideButton.setVisibility(View.VISIBLE);
                        } else {
                            returnSlideButton.setVisibility(View.GONE);
                        }

                        if ("2".equals(status.getActivityStatus())) {
                            ToastUtils.show(getActivity(), "活动尚未开始，敬请期待");
                        } else if ("3".equals(status.getActivityStatus())) {
                            ToastUtils.show(getActivity(), "活动已结束");
                        } else if ("1".equals(status.getActivityStatus())) {
                            rentParams.setCityOperatorId(status.getActivityCityId());
                            rentParams.setChoseActivityId(status.getActivityId());
                            loadCityActivity();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                // The spinner is dismissed on failure too, because this method always shows one
                // before sending.
                dismissLoading();
                super.onError(error, message);
            }
        });
    }

    /**
     * Confirms a switch to the tapped activity's city. Confirming sets the operator and activity
     * from the status and runs the same status check as a same-city tap. The city name on screen
     * changes only when loadCityActivity later returns.
     */
    private void showSwitchCityDialog(final ActivityStatusBean activityStatus, String cityName) {
        final IosAlertDialog dialog = new IosAlertDialog(getActivity()).builder();
        dialog.setTextSize(3, (int)getResources().getDimension(R.dimen.view_size_36));
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.local_notification_ticker));
        dialog.setMessage("活动所在城市为" + cityName + "，是否切换到" + cityName + "去下单？");
        dialog.setPositiveButton(getString(R.string.chose_city_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rentParams.setCityOperatorId(activityStatus.getActivityCityId());
                rentParams.setChoseActivityId(activityStatus.getActivityId());
                loadActivityStatus(rentParams.getChoseActivityId(), rentParams.getCityOperatorId());
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(getString(R.string.app_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new boolean[0]);
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // This pairs with the register call in initViews, so a destroyed fragment no longer
        // receives banner events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Every time the fragment is shown, the booking starts over. A new rentParams drops the city,
     * activity, nodes and addresses, and clearing nodeList makes the node pickers wait for the
     * reload. cityMap and cityNames are kept.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            rentParams = new ShortRentDataParams();
            sameReturnNode = true;
            followPickLocation = true;
            nodeList = null;
            loadActivityData();
        }
    }

    /**
     * Resets the pick display to its prompt, then uses the first node marked selected. That node
     * becomes the chosen node and the end rail. For example, with nodes A (unselected), B
     * (selected) and C (selected), B is used. When no node is selected, the node ids in rentParams
     * are left as they were.
     */
    private void applySelectedNodes(ArrayList<NodeBeanForLong> nodeList) {
        pickNode = null;
        pickCarLabel.setText("取车网点");
        pickCarNode.setText("请选择取车网点");
        pickPoi = null;
        if (nodeList != null && nodeList.size() > 0) {
            for (NodeBeanForLong temp : nodeList) {
                if (temp.isSelected()) {
                    pickCarLabel.setText("取车网点");
                    pickCarNode.setText(temp.getPartsetName());
                    pickNode = new NodeBean(temp.getId(), temp.getPartsetName(), temp.getGPS(), temp.getPartAddress());
                    pickPoi = null;
                    rentParams.setChoseNodeId(temp.getId());
                    rentParams.setEndRailId(temp.getId());
                    rentParams.setEndRailName(temp.getPartsetName());
                    rentParams.setChoseNodeName(temp.getPartsetName());
                    break;
                }
            }
        }
    }

    /**
     * When a pick node exists and mirroring is on, the return side copies it and rewrites the
     * chosen node and end rail with the same id. Otherwise the return side shows its prompt and
     * the end rail is cleared, while the chosen pick node id stays.
     */
    private void updateReturnNode() {
        if (pickNode != null && sameReturnNode) {
            returnNode = pickNode;
            returnCarLabel.setText("还车网点");
            returnCarNode.setText(returnNode.getPartsetName());
            rentParams.setChoseNodeId(returnNode.getId());
            rentParams.setEndRailId(returnNode.getId());
            rentParams.setEndRailName(returnNode.getPartsetName());
            rentParams.setChoseNodeName(returnNode.getPartsetName());
            returnPoi = null;
        } else {
            returnCarLabel.setText("还车网点");
            returnCarNode.setText("请选择还车网点");
            returnNode = null;
            returnPoi = null;
            rentParams.setEndRailId("");
            rentParams.setEndRailName("");
        }
    }

}
