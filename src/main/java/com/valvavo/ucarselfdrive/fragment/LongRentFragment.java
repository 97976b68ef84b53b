/*
 * Runs the long-rent booking screen. It loads the current city's long-rent settings, nodes and
 * banners from the server, then lets the user choose a city, pick-up and return nodes or
 * door-to-door addresses, a start time and a number of months. All choices collect in one
 * LongRentTempParams, which is handed to LongRentCarChooseActivity2. initViews binds the views and
 * calls loadLongRentPage, whose response flows through showLongRentData into updateNodeTexts and
 * loadMonthsDiscount; a city change runs loadSelectCityData, which repeats most of that path for
 * one city. Each leg has a slide button: node mode when it is checked or hidden, address mode when
 * it is visible and unchecked, and the click handlers branch on that state while the follow flags
 * copy the pick leg onto the return leg until the user sets the return leg itself.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseFragment;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.pickerview.PickerOptionsConfig;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.actitvity.ChooseAddressForPickCarActivity;
import com.valvavo.ucarselfdrive.actitvity.ChoosePartsetActivty;
import com.valvavo.ucarselfdrive.actitvity.CityPickForBDialog;
import com.valvavo.ucarselfdrive.actitvity.LongRentCarChooseActivity2;
import com.valvavo.ucarselfdrive.actitvity.LongRentPickCarTimeChooseDialog;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;
import com.valvavo.ucarselfdrive.bean.CityBean;
import com.valvavo.ucarselfdrive.bean.LongRentPageDataRequest;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.RentMonthsDiscountInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ActivityIndexParams;
import com.valvavo.ucarselfdrive.bean.request.LongRentTempParams;
import com.valvavo.ucarselfdrive.bean.request.RentMonthsDiscountRequest;
import com.valvavo.ucarselfdrive.bean.response.LongRentBeanResponse;
import com.valvavo.ucarselfdrive.bean.response.LongSelectCityResponse;
import com.valvavo.ucarselfdrive.bean.response.RentMonthsDiscountResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnPartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.OnPickCarAddressChooseListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LongRentFragment extends BaseFragment {


    private TextView cityText;

    private TextView dateText;

    private TextView monthsText;

    private RelativeLayout pickTimeLayout;

    private RelativeLayout monthLayout;

    private android.widget.TextView pickNodeText;

    /**
     * Raw city list from the latest page response; showLongRentData turns it into cityNames and
     * cityMap.
     */
    private ArrayList<CityBean> cityList;

    /**
     * Nodes offered by both node pickers; set to null when the city has long rent closed, replaced
     * by each successful load with long rent open.
     */
    private ArrayList<NodeBeanForLong> nodeList;

    /**
     * Settings of the city currently shown, replaced by both load paths; read by the time dialog,
     * the month picker and updateNodeTexts.
     */
    private CityActivityForLongBean nowCityActivity;

    private TextView gotoPickCarText;

    private TextView pickLabelText;

    private TextView returnLabelText;

    private TextView returnNodeText;

    private TextView returnCityText;

    private TextView toHomeDesText;

    private TextView longRentDesText;

    private MySlideButton pickSlide;

    private MySlideButton returnSlide;

    /**
     * Description link for the door service; set to an empty string when the server sends none,
     * and the click handler opens it only when non-empty.
     */
    private String serviceDesUrl;

    private String longRentUrl;

    /**
     * City name to the first CityBean seen with that name; the city picker uses it to turn a
     * picked name into an operator id. Never cleared, so entries accumulate across reloads.
     */
    private Map<String, CityBean> cityMap = new HashMap<>();

    /**
     * Distinct city names in arrival order, used as the city picker's options; the contains check
     * in showLongRentData keeps repeated loads from duplicating names.
     */
    private ArrayList<String> cityNames = new ArrayList<>();

    /**
     * Gate for most click handlers, which otherwise only show a toast; showLongRentData and
     * loadSelectCityData set it from isLongOpen.
     */
    private boolean opened = false;

    /**
     * Collects every choice the user makes and is passed whole to the next screen; onHiddenChanged
     * swaps in a fresh instance, which drops all previous choices including the operator id.
     */
    private LongRentTempParams tempParams = new LongRentTempParams();

    /**
     * Last discount response, stored even when isSuccess is false; the month picker reads its map
     * to label each option.
     */
    private RentMonthsDiscountResponse discountResponse;

    private TextView discountInfoText;

    private LinearLayout discountInfoLayout;

    private ImageView discountImage;

    /**
     * Discount page URL from the last successful discount response; showMonthDiscount shows the
     * image only when this is non-empty.
     */
    private String discountUrl;

    /**
     * Set only in showLongRentData, to the same object as nowCityActivity; loadSelectCityData
     * replaces nowCityActivity but not this field, so loadMonthsDiscount keeps reading the least
     * months from the page load's city.
     */
    private CityActivityForLongBean cityActivity;

    private String title = "";

    /**
     * While true, every pick node chosen is also stored as the return node; cleared when the user
     * picks a return node, set again on city change or when the fragment is shown again.
     */
    private boolean returnFollowsPick = true;

    /**
     * Same rule for addresses: while true, a chosen pick address also fills the take-car fields;
     * cleared when the user picks a return address.
     */
    private boolean takeFollowsSend = true;

    /**
     * Last pick node, kept so that switching the pick slide back to node mode can restore its name
     * and rail fields.
     */
    private NodeBean pickNode;

    private NodeBean returnNode;

    /**
     * Last pick address, kept so that switching the pick slide back to address mode can restore
     * the send-car fields.
     */
    private PoiInfo pickAddress;

    private PoiInfo returnAddress;

    private RelativeLayout mainView;

    private AutoSwitchForBAdapter bannerAdapter;

    private AutoSwitchForBView bannerView;

    @Override
    public View createView() {
        // The container is passed only for layout parameters; with attachToRoot false the view is
        // returned unattached for the base class to place.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.long_rent_layout, (ViewGroup) getActivity().findViewById(R.id.rl_function_view_contain), false);
        // Consume clicks so they do not reach the views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void initViews(View view) {
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated initViews harmless; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainView = view.findViewById(R.id.rl_main_view);
        bannerView = view.findViewById(R.id.loopswitch);
        cityText = view.findViewById(R.id.tv_pickcar_city);
        dateText = view.findViewById(R.id.tv_pickcar_date);
        monthsText = view.findViewById(R.id.tv_rentcar_months);
        discountInfoText = view.findViewById(R.id.tv_rent_month_add_discount_info);
        discountInfoLayout = view.findViewById(R.id.ll_rent_month_add_discount_info);
        pickNodeText = view.findViewById(R.id.tv_pickcar_node);
        pickTimeLayout = view.findViewById(R.id.rl_pick_car_time);
        monthLayout = view.findViewById(R.id.rl_pick_car_month);
        gotoPickCarText = view.findViewById(R.id.tv_goto_pickcar);
        pickLabelText = view.findViewById(R.id.tv_pickcar_lable);
        returnLabelText = view.findViewById(R.id.tv_returncar_lable);
        returnNodeText = view.findViewById(R.id.tv_returncar_node);
        returnCityText = view.findViewById(R.id.tv_returncar_city);
        toHomeDesText = view.findViewById(R.id.tv_tohome_des);
        longRentDesText = view.findViewById(R.id.tv_longrent_des);
        discountImage = view.findViewById(R.id.iv_rent_month_add_discount_info_url);
        pickSlide = view.findViewById(R.id.slide_pick_button);
        returnSlide = view.findViewById(R.id.slide_return_button);
        // The adapter starts empty; showLongRentData fills it only when the response carries at
        // least one banner.
        bannerAdapter = new AutoSwitchForBAdapter(getContext());
        bannerView.setAdapter(bannerAdapter);
        // With a single-tab operator the view gets extra top padding, read from an integer
        // resource as dp and converted to pixels by dip2px; otherwise the layout's padding stays.
        if (UserDataHelper.getInstance(getActivity()).getOperatorInfo() != null && UserDataHelper.getInstance(getActivity()).getOperatorInfo().isOnlyOneTab()) {
            mainView.setPadding(0, DensityUtils.dip2px(getActivity(), getActivity().getResources().getInteger(R.integer.main_fragment_top_margin_for_none_tab)), 0, 0);
        }
        // Loading starts only after every view is bound, because showLongRentData writes to nearly
        // all of them.
        loadLongRentPage();
    }

    /**
     * Banner click: flag "1" opens the link in an external browser, otherwise in WebActivity.
     *
     * @param bean
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void getCoupon(BananerBean bean) {
        // getP1_2 is used as the target URL and getP1_3 as the mode flag.
        String webUrl = bean.getP1_2();
        String picFlag = bean.getP1_3();
        Uri uri = Uri.parse(webUrl);
        // Comparing against the constant first sends a null flag to the WebActivity branch instead
        // of throwing.
        if ("1".equals(picFlag)) {
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            intent1.setData(Uri.parse(webUrl));
            startActivity(intent1);
        } else {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.setData(uri);
            startActivity(intent);
        }
    }


    public void loadLongRentPage() {
        LongRentPageDataRequest request = new LongRentPageDataRequest();
        // Coordinates are added only when a last location exists; otherwise the request goes out
        // without them.
        if (LocationAndMapManager.getInstance().getLastLocation() != null) {
            LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
            request.setLat(String.valueOf(lastLocation.getLastLat()));
            request.setLon(String.valueOf(lastLocation.getLastLon()));
        }
        NetworkManager.getInstance().sendRequest(request, ApiUrls.LONG_RENT_PAGE_DATA, LongRentBeanResponse.class, new ResultCallBack<LongRentBeanResponse>() {
            @Override
            public void onDataReturn(LongRentBeanResponse data) {
                // A failed response or one with null data leaves the screen and all state
                // unchanged.
                if (NetworkManager.getInstance().isSuccess(data)) {
                    if (data.getData() != null) {
                        showLongRentData(data);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                // Errors go only to the base callback; the screen keeps whatever it showed before.
                super.onError(error, msg);
            }
        });
    }

    /**
     * Applies a page response in this order: description links, slide buttons, date and months,
     * node texts and city labels, then the city name list, banners and the opened flag, and
     * finally a discount request. The begin time and operator id must be in tempParams before
     * loadMonthsDiscount runs, since it sends nothing without them.
     */
    private void showLongRentData(LongRentBeanResponse response) {
        nowCityActivity = response.getData().getNowCityActivityBean();
        ArrayList<BananerBean> bannerList = response.getData().getP1();
        cityList = response.getData().getCityList();
        if (nowCityActivity != null) {
            if (!CommonUtils.isEmptyOrNullString(nowCityActivity.getLongServiceDesUrl())) {
                toHomeDesText.setVisibility(View.VISIBLE);
                serviceDesUrl = nowCityActivity.getLongServiceDesUrl();
            } else {
                toHomeDesText.setVisibility(View.GONE);
                serviceDesUrl = "";
            }
            if (!CommonUtils.isEmptyOrNullString(nowCityActivity.getLongRentUrl())) {
                longRentDesText.setVisibility(View.VISIBLE);
                longRentUrl = nowCityActivity.getLongRentUrl();
            } else {
                longRentDesText.setVisibility(View.GONE);
                longRentUrl = "";
            }
            // isOpenGetCarToHome controls the return slide and isOpenSendCarToHome the pick slide;
            // an open service shows the slide checked, which is node mode, and a closed one hides
            // it, which the click handlers also treat as node mode.
            if (nowCityActivity.isOpenGetCarToHome()) {
                returnSlide.setVisibility(View.VISIBLE);
                returnSlide.setChecked(true);
            } else {
                returnSlide.setVisibility(View.GONE);
            }
            if (nowCityActivity.isOpenSendCarToHome()) {
                pickSlide.setVisibility(View.VISIBLE);
                pickSlide.setChecked(true);
            } else {
                pickSlide.setVisibility(View.GONE);
            }
        }
        cityActivity = response.getData().getNowCityActivityBean();
        if (cityActivity != null) {
            // The start time defaults to the server's first rent time and is copied into
            // tempParams for the discount request and the next screen.
            dateText.setText(cityActivity.getFirstRentTime());
            tempParams.setBeginTime(cityActivity.getFirstRentTime());
            // The label is the least month count with a suffix appended, while tempParams keeps
            // the bare number; for example "3" is shown with the suffix but stored as "3".
            if (!CommonUtils.isEmptyOrNullString(cityActivity.getLestMonths())) {
                monthsText.setText(cityActivity.getLestMonths() + "\u4e2a\u6708");
            } else {
                monthsText.setText("");
            }
            tempParams.setMonths(cityActivity.getLestMonths());
            // Read from nowCityActivity, which here is the same object as cityActivity.
            ArrayList<NodeBeanForLong> nodeListForLong = nowCityActivity.getNodeList();
            pickNodeText.setText("\u8bf7\u9009\u62e9\u8fd0\u8425\u7f51\u70b9");
            updateNodeTexts(nodeListForLong);
            if (CommonUtils.isEmptyOrNullString(cityActivity.getCityName())) {
                cityText.setText("");
                returnCityText.setText("");
            } else {
                cityText.setText(cityActivity.getCityName());
                returnCityText.setText(cityActivity.getCityName());
            }
        }
        // Example: names [A, B, A] give cityNames [A, B], and cityMap keeps the first A; names
        // already present from an earlier load are skipped too.
        if (cityList != null && cityList.size() > 0) {
            for (CityBean cityBean : cityList) {
                if (!cityNames.contains(cityBean.getCityName())) {
                    cityNames.add(cityBean.getCityName());
                    cityMap.put(cityBean.getCityName(), cityBean);
                }
                // The operator id comes from the city whose name equals the response's city name;
                // if a name repeats, tempParams ends with the last matching entry's id while
                // cityMap holds the first.
                if (cityActivity != null && cityActivity.getCityName() != null && cityActivity.getCityName().equals(cityBean.getCityName())) {
                    tempParams.setCityOperatorId(cityBean.getCityOperatorId());
                }
            }
        } else {
            opened = false;
        }
        if (bannerList != null && bannerList.size() > 0) {
            bannerAdapter.updateBeans(bannerList);
        }
        // This check sets opened and nodeList on every response, so it decides their final values
        // whatever the city list branch did.
        if (cityActivity == null || !cityActivity.isLongOpen()) {
            // The toast appears only when city settings exist and the host activity is on top;
            // with no settings nothing is shown.
            if (cityActivity != null && ActivityUtils.isTopActivity(getActivity(), getActivity().getClass().getName())) {
                ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
            }
            nodeList = null;
            opened = false;
        } else {
            nodeList = cityActivity.getNodeList();
            opened = true;
        }
        // Called whether or not long rent is open; loadMonthsDiscount itself skips the request
        // when the operator id or begin time is empty.
        loadMonthsDiscount();
    }

    /**
     * Resets both legs to node labels and clears the held nodes and addresses, then preselects the
     * first node flagged selected as the pick node and, while returnFollowsPick holds, as the
     * return node. Example: [A, B selected, C selected] picks B and the loop stops. tempParams
     * rail fields change only when a selected node is found.
     */
    private void updateNodeTexts(ArrayList<NodeBeanForLong> nodes) {
        if (nodes != null && nodes.size() > 0) {
            pickLabelText.setText("\u53d6\u8f66\u7f51\u70b9");
            pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u7f51\u70b9");
            pickNode = null;
            pickAddress = null;
            returnLabelText.setText("\u8fd8\u8f66\u7f51\u70b9");
            returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u7f51\u70b9");
            returnNode = null;
            returnAddress = null;
            for (NodeBeanForLong node : nodes) {
                if (node.isSelected()) {
                    // Converted to NodeBean so it has the same type the partset listener delivers
                    // and the slide listener restores.
                    pickNode = new NodeBean(node.getId(), node.getPartsetName(), node.getGPS(), node.getPartAddress());
                    pickNodeText.setText(node.getPartsetName());
                    tempParams.setRailId(pickNode.getId());
                    tempParams.setChoseNodeName(pickNode.getPartsetName());
                    pickAddress = null;
                    if (returnFollowsPick) {
                        returnNode = pickNode;
                        tempParams.setEndRailId(pickNode.getId());
                        tempParams.setEndRailName(pickNode.getPartsetName());
                        // The return rail fields are copied in every case, but the return text
                        // changes only when the return leg is in node mode: door pickup not open,
                        // or its slide checked.
                        if (!nowCityActivity.isOpenGetCarToHome() || returnSlide.getChecked()) {
                            returnNodeText.setText(pickNode.getPartsetName());
                        }
                        returnAddress = null;
                    }
                    break;
                }
            }
        } else {
            // An empty or null list clears the same labels and held objects, with no preselection.
            pickLabelText.setText("\u53d6\u8f66\u7f51\u70b9");
            pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u7f51\u70b9");
            pickNode = null;
            pickAddress = null;
            returnLabelText.setText("\u8fd8\u8f66\u7f51\u70b9");
            returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u7f51\u70b9");
            returnNode = null;
            returnAddress = null;
        }
    }

    /**
     * Reloads the long-rent data for the chosen city.
     */
    public void loadSelectCityData() {
        // Both the success and the error callback dismiss the loading view before doing anything
        // else.
        showLoading("");
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        ActivityIndexParams params = new ActivityIndexParams();
        if (info != null) {
            params.setPhone(info.getPhone());
            params.setUserId(info.getUserId());
        }
        if (LocationAndMapManager.getInstance().getLastLocation() != null) {
            LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
            params.setLat(String.valueOf(lastLocation.getLastLat()));
            params.setLon(String.valueOf(lastLocation.getLastLon()));
        }
        // The city picker has already written the new operator id into tempParams before this
        // call.
        params.setCityOperatorId(tempParams.getCityOperatorId());
        NetworkManager.getInstance().sendRequest(params, ApiUrls.LONG_RENT_CITY_INFO, LongSelectCityResponse.class, new ResultCallBack<LongSelectCityResponse>() {
            @Override
            public void onDataReturn(LongSelectCityResponse data) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(data)) {
                    if (data.getData() != null) {
                        nowCityActivity = data.getData();
                        if (nowCityActivity != null) {
                            // A closed city hides both slides and returns before node texts, date,
                            // months and discounts are refreshed, so those keep whatever the city
                            // picker left in them.
                            if (!nowCityActivity.isLongOpen()) {
                                ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                                opened = false;
                                pickSlide.setVisibility(View.GONE);
                                returnSlide.setVisibility(View.GONE);
                                return;
                            } else {
                                opened = true;
                                nodeList = nowCityActivity.getNodeList();
                            }
                            // From here the link, slide, node, date, city and month updates mirror
                            // showLongRentData for the new city.
                            if (!CommonUtils.isEmptyOrNullString(nowCityActivity.getLongServiceDesUrl())) {
                                toHomeDesText.setVisibility(View.VISIBLE);
                                serviceDesUrl = nowCityActivity.getLongServiceDesUrl();
                            } else {
                                toHomeDesText.setVisibility(View.GONE);
                                serviceDesUrl = "";
                            }
                            if (!CommonUtils.isEmptyOrNullString(nowCityActivity.getLongRentUrl())) {
                                longRentDesText.setVisibility(View.VISIBLE);
                                longRentUrl = nowCityActivity.getLongRentUrl();
                            } else {
                                longRentDesText.setVisibility(View.GONE);
                                longRentUrl = "";
                            }
                            if (nowCityActivity.isOpenGetCarToHome()) {
                                returnSlide.setVisibility(View.VISIBLE);
                                returnSlide.setChecked(true);
                            } else {
                                returnSlide.setVisibility(View.GONE);
                            }
                            if (nowCityActivity.isOpenSendCarToHome()) {
                                pickSlide.setChecked(true);
                                pickSlide.setVisibility(View.VISIBLE);
                            } else {
                                pickSlide.setVisibility(View.GONE);
                            }
                            // Uses the nodeList just set, so the held nodes and addresses from the
                            // previous city are cleared here.
                            updateNodeTexts(nodeList);
                            dateText.setText(nowCityActivity.getFirstRentTime());
                            tempParams.setBeginTime(nowCityActivity.getFirstRentTime());
                            if (CommonUtils.isEmptyOrNullString(nowCityActivity.getCityName())) {
                                cityText.setText("");
                                returnCityText.setText("");
                            } else {
                                cityText.setText(nowCityActivity.getCityName());
                                returnCityText.setText(nowCityActivity.getCityName());
                            }
                            // Unlike showLongRentData, tempParams months change only when the new
                            // city sends a non-empty least month count.
                            if (!CommonUtils.isEmptyOrNullString(nowCityActivity.getLestMonths())) {
                                monthsText.setText(nowCityActivity.getLestMonths() + "\u4e2a\u6708");
                                tempParams.setMonths(nowCityActivity.getLestMonths());
                            } else {
                                monthsText.setText("");
                            }
                        }
                        // loadMonthsDiscount reads the least months from cityActivity, which this
                        // callback leaves unchanged.
                        loadMonthsDiscount();
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
                dismissLoading();
            }
        });
    }

    /**
     * Wires every click and selection handler; they all share the fields above and tempParams, and
     * they reach the server only through loadSelectCityData and loadMonthsDiscount.
     */
    @Override
    public void initData() {
        pickNodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    // Address mode for the pick leg: the address screen is started, and the chosen
                    // address comes back through the listener installed right after, not through
                    // an activity result.
                    if (pickSlide.getVisibility() == View.VISIBLE && !pickSlide.getChecked()) {
                        Intent intent = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                        intent.putExtra("order_type_for_pick_car_address", "700");
                        intent.putExtra("city_operator_id", tempParams.getCityOperatorId());
                        intent.putExtra("pick_address_description", "1");
                        startActivity(intent);
                        ListenerHub.getInstance().setPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                            @Override
                            public void onChoose(PoiInfo address) {
                                pickAddress = address;
                                // The GPS field is longitude then latitude joined by a comma; for
                                // example 116.40 and 39.90 give "116.40,39.90".
                                tempParams.setSendCarServiceGps(address.getPoiLon() + "," + address.getPoiLat());
                                tempParams.setSendCarServicePlace(address.getPoiAddress());
                                tempParams.setSendCarServiceGpsName(address.getPoiTitle());
                                pickNodeText.setText(address.getPoiTitle());
                                // While takeFollowsSend holds, the pick address also fills the
                                // take-car fields; the return text changes only when the return
                                // leg is in address mode, since in node mode it shows a node name.
                                if (takeFollowsSend) {
                                    returnAddress = address;
                                    tempParams.setTakeCarServiceGps(address.getPoiLon() + "," + address.getPoiLat());
                                    tempParams.setTakeCarServicePlace(address.getPoiAddress());
                                    tempParams.setTakeCarServiceGpsName(address.getPoiTitle());
                                    if (returnSlide.getVisibility() == View.VISIBLE && !returnSlide.getChecked()) {
                                        returnNodeText.setText(address.getPoiTitle());
                                    }
                                }
                            }
                        });
                    } else {
                        // Node mode: each node is converted for the partset screen, and the picked
                        // node comes back through the partset listener registered below.
                        if (nodeList != null && nodeList.size() > 0) {
                            Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                            ArrayList<Object> nodes = new ArrayList<>();
                            if (nodeList != null && !nodeList.isEmpty()) {
                                for (NodeBeanForLong nodeBean : nodeList) {
                                    nodes.add(nodeBean.conventToPartSetNoteBean());
                                }
                            }
                            intent.putExtra("part_sets", nodes);
                            // 30: pick-up node
                            intent.putExtra("user_car_type", 30);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                }
            }
        });
        returnNodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    // Address mode for the return leg; extra "2" here versus "1" on the pick leg
                    // is the only difference in the launch.
                    if (returnSlide.getVisibility() == View.VISIBLE && !returnSlide.getChecked()) {
                        Intent intent = new Intent(getActivity(), ChooseAddressForPickCarActivity.class);
                        intent.putExtra("order_type_for_pick_car_address", "700");
                        intent.putExtra("city_operator_id", tempParams.getCityOperatorId());
                        intent.putExtra("pick_address_description", "2");
                        startActivity(intent);
                        ListenerHub.getInstance().setPickCarAddressChooseListener(new OnPickCarAddressChooseListener() {
                            @Override
                            public void onChoose(PoiInfo address) {
                                // An explicit return address stops later pick addresses from
                                // overwriting the take-car fields until the flag is reset.
                                takeFollowsSend = false;
                                returnAddress = address;
                                tempParams.setTakeCarServiceGps(address.getPoiLon() + "," + address.getPoiLat());
                                tempParams.setTakeCarServicePlace(address.getPoiAddress());
                                tempParams.setTakeCarServiceGpsName(address.getPoiTitle());
                                returnNodeText.setText(address.getPoiTitle());
                            }
                        });
                    } else {
                        if (nodeList != null && nodeList.size() > 0) {
                            Intent intent = new Intent(getActivity(), ChoosePartsetActivty.class);
                            ArrayList<Object> nodes = new ArrayList<>();
                            if (nodeList != null && !nodeList.isEmpty()) {
                                for (NodeBeanForLong nodeBean : nodeList) {
                                    nodes.add(nodeBean.conventToPartSetNoteBean());
                                }
                            }
                            intent.putExtra("part_sets", nodes);
                            // 31: return node
                            intent.putExtra("user_car_type", 31);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                }
            }
        });
        pickTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    // now is true exactly when the pick leg is in node mode: slide hidden or
                    // checked.
                    boolean now = pickSlide.getVisibility() != View.VISIBLE || pickSlide.getChecked();
                    LongRentPickCarTimeChooseDialog dialog = new LongRentPickCarTimeChooseDialog(getActivity(), nowCityActivity, now, new LongRentPickCarTimeChooseDialog.OnLongRentPickCarTimeChooseListener() {
                        @Override
                        public void onChoosed(String t) {
                            dateText.setText(t);
                            tempParams.setBeginTime(t);
                            // The discount request depends on the begin time, so a new time
                            // triggers a fresh request.
                            loadMonthsDiscount();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                }
            }
        });
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after a page response has filled cityNames; before that
                // the click shows a toast.
                if (cityNames != null && cityNames.size() > 0) {
                    final CityPickForBDialog dialog = new CityPickForBDialog(getActivity(), cityNames);
                    dialog.show();
                    dialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String city) {
                            if (cityMap.containsKey(city)) {
                                // Picking the city already in use changes nothing; only a
                                // different operator id resets the choices and reloads.
                                if (!tempParams.getCityOperatorId().equals(cityMap.get(city).getCityOperatorId())) {
                                    tempParams.setCityOperatorId(cityMap.get(city).getCityOperatorId());
                                    // Every node and address field in tempParams is emptied; the
                                    // held pickNode and pickAddress objects are cleared later by
                                    // updateNodeTexts, once the new city loads with long rent
                                    // open.
                                    pickNodeText.setText("\u8bf7\u9009\u62e9\u8fd0\u8425\u7f51\u70b9");
                                    tempParams.setRailId("");
                                    tempParams.setChoseNodeName("");
                                    tempParams.setEndRailId("");
                                    tempParams.setEndRailName("");
                                    tempParams.setSendCarServiceGps("");
                                    tempParams.setSendCarServicePlace("");
                                    tempParams.setSendCarServiceGpsName("");
                                    tempParams.setTakeCarServiceGps("");
                                    tempParams.setTakeCarServicePlace("");
                                    tempParams.setTakeCarServiceGpsName("");
                                    // An empty name also clears the operator id.
                                    if (CommonUtils.isEmptyOrNullString(city)) {
                                        cityText.setText("");
                                        returnCityText.setText("");
                                        tempParams.setCityOperatorId("");
                                    } else {
                                        cityText.setText(city);
                                        returnCityText.setText(city);
                                    }
                                    // Both follow flags are restored so the new city's first pick
                                    // fills the return leg again.
                                    returnFollowsPick = true;
                                    takeFollowsSend = true;
                                    loadSelectCityData();
                                }
                            }
                        }

                        @Override
                        public void onDismiss(Object type) {
                            // The dialog is dismissed from its own dismiss callback.
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                }

            }
        });
        returnCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return city only mirrors cityText; clicking it always shows a toast and
                // changes nothing.
                ToastUtils.show(getActivity(), "\u6682\u4e0d\u652f\u6301\u8de8\u57ce\u8fd8\u8f66");
            }
        });
        toHomeDesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL means the server sent none, and the text is hidden in that case as
                // well.
                if (!CommonUtils.isEmptyOrNullString(serviceDesUrl)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    intent.setData(Uri.parse(serviceDesUrl));
                    startActivity(intent);
                }
            }
        });
        longRentDesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmptyOrNullString(longRentUrl)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    intent.setData(Uri.parse(longRentUrl));
                    startActivity(intent);
                }
            }
        });
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds must be present, and they go through Integer.valueOf, so a
                // non-numeric value throws NumberFormatException.
                if (nowCityActivity != null && !CommonUtils.isEmptyOrNullString(nowCityActivity.getLestMonths()) && !CommonUtils.isEmptyOrNullString(nowCityActivity.getMostMonths())) {
                    ArrayList<String> months = new ArrayList<>();
                    final HashMap<String, String> monthMap = new HashMap<>();
                    // The range is inclusive; least "3" and most "5" give three options, 3, 4 and
                    // 5.
                    for (int i = Integer.valueOf(nowCityActivity.getLestMonths()); i <= Integer.valueOf(nowCityActivity.getMostMonths()); i++) {
                        // With a discount map, keys are month numbers as strings; a month with a
                        // non-empty getP2 value gets it appended after a space, and monthMap maps
                        // that label back to the plain count with suffix, so the discount text
                        // never reaches tempParams.
                        if (discountResponse != null && discountResponse.getMonthDiscountInfoMap() != null) {
                            RentMonthsDiscountInfo.MonthDiscountInfo monthInfo = discountResponse.getMonthDiscountInfoMap().get(String.valueOf(i));
                            String discount = monthInfo != null ? monthInfo.getP2() : null;
                            String key = "";
                            if (CommonUtils.isEmptyOrNullString(discount)) {
                                key = i + "\u4e2a\u6708";
                            } else {
                                key = i + "\u4e2a\u6708 " + discount;
                            }
                            months.add(key);
                            monthMap.put(key, i + "\u4e2a\u6708");
                        } else {
                            // Without discount data, every label maps to itself.
                            months.add(i + "\u4e2a\u6708");
                            monthMap.put(i + "\u4e2a\u6708", i + "\u4e2a\u6708");
                        }
                    }
                    final CityPickForBDialog dialog = new CityPickForBDialog(getActivity(), months, "\u79df\u671f");
                    dialog.setOptionsSelectListener(new PickerOptionsConfig(true, " ", getActivity().getResources().getColor(R.color.vice_theme_color), " "));
                    dialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String monthKey) {
                            String months = monthMap.get(monthKey);
                            monthsText.setText(months);
                            if (!CommonUtils.isEmptyOrNullString(months)) {
                                // Strips the suffix by its length, so the count with suffix
                                // becomes "6" for six months; skipped when the picked label has no
                                // mapping.
                                tempParams.setMonths(months.substring(0, months.length() - "\u4e2a\u6708".length()));
                            }
                            // Shows the discount line for the newly chosen month count rather than
                            // the least one used after a load.
                            if (discountResponse != null && cityActivity != null) {
                                String currentMonths = tempParams.getMonths();
                                showMonthDiscount(discountResponse, currentMonths);
                            }
                        }

                        @Override
                        public void onDismiss(Object type) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                }
            }
        });
        gotoPickCarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run pick leg first, then return leg; the first missing field shows its
                // toast and stops the launch.
                if (opened) {
                    // Address mode needs the send-car GPS; node mode, including a hidden slide,
                    // needs a pick rail id.
                    if (pickSlide.getVisibility() == View.VISIBLE && !pickSlide.getChecked()) {
                        if (CommonUtils.isEmptyOrNullString(tempParams.getSendCarServiceGps())) {
                            ToastUtils.show(getActivity(), "\u8bf7\u9009\u62e9\u9001\u8f66\u4e0a\u95e8\u5730\u70b9");
                            return;
                        }
                    } else {
                        if (CommonUtils.isEmptyOrNullString(tempParams.getRailId())) {
                            ToastUtils.show(getActivity(), "\u8bf7\u9009\u62e9\u53d6\u8f66\u7f51\u70b9");
                            return;
                        }
                    }
                    // The return leg is checked only in address mode.
                    if (returnSlide.getVisibility() == View.VISIBLE && !returnSlide.getChecked()) {
                        if (CommonUtils.isEmptyOrNullString(tempParams.getTakeCarServiceGps())) {
                            ToastUtils.show(getActivity(), "\u8bf7\u9009\u62e9\u4e0a\u95e8\u53d6\u8f66\u5730\u70b9");
                            return;
                        }
                    }
                    Intent intent = new Intent(getActivity(), LongRentCarChooseActivity2.class);
                    // The whole tempParams goes to the next screen, including fields from the mode
                    // not currently shown, since the slides never clear them.
                    intent.putExtra("long_rent_temp_params", tempParams);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "\u8be5\u57ce\u5e02\u6682\u672a\u5f00\u901a\u957f\u79df\u4e1a\u52a1");
                }
            }
        });
        // 30: pick-up node chosen, 31: return node chosen
        ListenerHub.getInstance().addPartsetChoosedListener(new OnPartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int orderType, NodeBean node) {
                // A pick node also becomes the return node while returnFollowsPick holds; the
                // return text changes only when the return leg is in node mode.
                if (30 == orderType && node != null) {
                    tempParams.setRailId(node.getId());
                    tempParams.setChoseNodeName(node.getPartsetName());
                    pickNodeText.setText(node.getPartsetName());
                    pickNode = node;
                    if (returnFollowsPick) {
                        tempParams.setEndRailId(node.getId());
                        tempParams.setEndRailName(node.getPartsetName());
                        returnNode = node;
                        if (View.GONE == returnSlide.getVisibility() || returnSlide.getChecked()) {
                            returnNodeText.setText(node.getPartsetName());
                        }
                    }
                } else if (31 == orderType && node != null) {
                    tempParams.setEndRailId(node.getId());
                    tempParams.setEndRailName(node.getPartsetName());
                    returnNodeText.setText(node.getPartsetName());
                    returnNode = node;
                    // After an explicit return node, later pick nodes stop overwriting it until a
                    // city change or the fragment is shown again.
                    returnFollowsPick = false;
                }
            }
        });
        pickSlide.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                // Unchecked means address mode: sendCarService becomes "1" and a previously chosen
                // pick address is restored; checked means node mode, "0", with the held pick node
                // restored. The other mode's fields in tempParams are left as they are.
                if (!pickSlide.getChecked()) {
                    tempParams.setSendCarService("1");
                    pickLabelText.setText("\u53d6\u8f66\u5730\u70b9");
                    pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u5730\u70b9");
                    if (pickAddress != null) {
                        tempParams.setSendCarServiceGps(pickAddress.getPoiLon() + "," + pickAddress.getPoiLat());
                        tempParams.setSendCarServicePlace(pickAddress.getPoiAddress());
                        tempParams.setSendCarServiceGpsName(pickAddress.getPoiTitle());
                        pickNodeText.setText(pickAddress.getPoiTitle());
                    } else {
                        pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u5730\u70b9");
                    }
                } else {
                    pickLabelText.setText("\u53d6\u8f66\u7f51\u70b9");
                    pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u7f51\u70b9");
                    tempParams.setSendCarService("0");
                    if (pickNode != null) {
                        pickNodeText.setText(pickNode.getPartsetName());
                        tempParams.setRailId(pickNode.getId());
                        tempParams.setChoseNodeName(pickNode.getPartsetName());
                    } else {
                        pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u7f51\u70b9");
                    }
                }
            }
        });
        returnSlide.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                // Same switch for the return leg: unchecked restores returnAddress into the
                // take-car fields with takeCarService "1", checked restores returnNode into the
                // end rail fields with "0".
                if (!returnSlide.getChecked()) {
                    returnLabelText.setText("\u8fd8\u8f66\u5730\u70b9");
                    returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u5730\u70b9");
                    if (returnAddress != null) {
                        tempParams.setTakeCarServiceGps(returnAddress.getPoiLon() + "," + returnAddress.getPoiLat());
                        tempParams.setTakeCarServicePlace(returnAddress.getPoiAddress());
                        tempParams.setTakeCarServiceGpsName(returnAddress.getPoiTitle());
                        returnNodeText.setText(returnAddress.getPoiTitle());
                    } else {
                        returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u5730\u70b9");
                    }
                    tempParams.setTakeCarService("1");
                } else {
                    returnLabelText.setText("\u8fd8\u8f66\u7f51\u70b9");
                    returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u7f51\u70b9");
                    tempParams.setTakeCarService("0");
                    if (returnNode != null) {
                        returnNodeText.setText(returnNode.getPartsetName());
                        tempParams.setEndRailId(returnNode.getId());
                        tempParams.setEndRailName(returnNode.getPartsetName());
                    } else {
                        returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u7f51\u70b9");
                    }
                }
            }
        });
        discountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when the last successful discount response supplied a URL; its title
                // is passed along.
                if (!CommonUtils.isEmptyOrNullString(discountUrl)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("WEB_SHOW_BOTTOM_LINE_FLAG", false);
                    intent.setData(Uri.parse(discountUrl));
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests discount data for the current operator and begin time, then shows the discount line
     * for the least month count. That count is taken from cityActivity, not from tempParams
     * months, and is captured before the request because the callback runs later.
     */
    private void loadMonthsDiscount() {
        String currentMonth = "";
        if (cityActivity != null) {
            currentMonth = cityActivity.getLestMonths();
        }
        final String finalCurrentMonth = currentMonth;
        RentMonthsDiscountRequest request = new RentMonthsDiscountRequest();
        UserInfo info = UserSessionManager.getInstance().getUserInfo();
        // User id and phone are added only for a logged-in session.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            request.setUserId(info.getUserId());
            request.setPhone(info.getPhone());
        }
        // Without both an operator id and a begin time no request is sent, and the previous
        // discountResponse stays.
        if (tempParams != null && !CommonUtils.isEmptyOrNullString(tempParams.getCityOperatorId())
                && !CommonUtils.isEmptyOrNullString(tempParams.getBeginTime())) {
            request.setCityOperatorId(tempParams.getCityOperatorId());
            request.setBeginTime(tempParams.getBeginTime());
            NetworkManager.getInstance().sendRequest(request, ApiUrls.RENT_MONTHS_DISCOUNT, RentMonthsDiscountResponse.class, new ResultCallBack<RentMonthsDiscountResponse>() {
                @Override
                public void onDataReturn(RentMonthsDiscountResponse data) {
                    // Stored before the success check, so a failed response also replaces the
                    // previous one used by the month picker.
                    discountResponse = data;
                    if (NetworkManager.getInstance().isSuccess(data)) {
                        if (data != null) {
                            discountUrl = data.getUrl();
                            title = data.getTitle();
                        }
                    }
                    // showMonthDiscount runs only when the response has a month map, because it
                    // reads that map without a null check.
                    if (NetworkManager.getInstance().isSuccess(data)) {
                        if (data.getMonthDiscountInfoMap() != null) {
                            showMonthDiscount(data, finalCurrentMonth);
                        }
                    }
                }
            });
        }

    }

    /**
     * Updates the discount line and image for one month count; with an empty count nothing
     * changes, so both keep their previous visibility.
     */
    private void showMonthDiscount(RentMonthsDiscountResponse response, String currentMonth) {
        if (!CommonUtils.isEmptyOrNullString(currentMonth)) {
            // The map is keyed by month count as a string; for example "3" looks up the entry for
            // three months.
            RentMonthsDiscountInfo.MonthDiscountInfo info = response.getMonthDiscountInfoMap().get(currentMonth);
            // The line is shown only when that month has a non-empty getP3 value.
            if (info != null && !CommonUtils.isEmptyOrNullString(info.getP3())) {
                discountInfoLayout.setVisibility(View.VISIBLE);
                discountInfoText.setText(info.getP3());
            } else {
                discountInfoLayout.setVisibility(View.GONE);
            }
            // The image depends only on discountUrl, not on whether this month has an entry.
            if (!CommonUtils.isEmptyOrNullString(discountUrl)) {
                discountImage.setVisibility(View.VISIBLE);
            } else {
                discountImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, all choices and follow flags are reset and the
        // page reloads; the fresh tempParams has no operator id until the response arrives.
        if (!hidden) {
            tempParams = new LongRentTempParams();
            returnFollowsPick = true;
            takeFollowsSend = true;
            // resetPickNode writes the labels of the pick slide's unchecked branch and
            // resetReturnNode those of the return slide's checked branch; updateNodeTexts
            // overwrites both when the response carries city settings.
            resetPickNode();
            resetReturnNode();
            loadLongRentPage();
        }
    }

    private void resetPickNode() {
        pickLabelText.setText("\u53d6\u8f66\u5730\u70b9");
        pickNodeText.setText("\u8bf7\u9009\u62e9\u53d6\u8f66\u5730\u70b9");
        pickNode = null;
        pickAddress = null;
    }

    private void resetReturnNode() {
        returnLabelText.setText("\u8fd8\u8f66\u7f51\u70b9");
        returnNodeText.setText("\u8bf7\u9009\u62e9\u8fd8\u8f66\u7f51\u70b9");
        returnNode = null;
        returnAddress = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
