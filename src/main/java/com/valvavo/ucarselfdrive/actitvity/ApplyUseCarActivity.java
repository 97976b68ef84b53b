/*
 * Runs the screen where a user applies to use one car, whose id comes from the launching intent.
 * Opening the screen posts a prebook request that fills the car details, the default start rail,
 * the time limits and the payment mode; only after that succeeds is the rail list loaded for the
 * start-address picker. Picking a start or end time stores it in startTime or endTime and asks for
 * a predicted price, and the arrival address comes back from a search screen through a listener
 * held by LibListenerManager. Submitting checks the fields in a fixed order and posts the
 * application; the reply goes either to a dialog chosen by a bracketed error code or to a
 * result-code handler that may finish the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.manager.OnPoiSelectListener;
import com.android.applibrary.ui.view.MySlideButton;
import com.android.applibrary.ui.view.pickerview.view.TimePickWheelDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.MaxLengthInputFilter;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarPrebookMsg;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarPreBookMsgRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarPredictPriceRequest;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarRailInfoRequest;
import com.valvavo.ucarselfdrive.bean.request.StartApplyCarParams;
import com.valvavo.ucarselfdrive.bean.response.ApplyOrderResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarPreBookMsgResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarPredictPriceResponse;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarRailInfoResponse;
import com.valvavo.ucarselfdrive.manager.EventListenerAdapter;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 提交用车申请
 */
public class ApplyUseCarActivity extends BaseActivity{
    /**
     * Names for the start-address picker, set from the rail-info response. It stays null until
     * that response succeeds, which is why the start-address click checks it first.
     */
    private ArrayList<String> railNameList;
    /**
     * Replaced with a new dialog on every showDateTimePicker call, so no picker state carries over
     * between picks.
     */
    private  TimePickWheelDialog mTimePickDialog;
    private String emptyText = "" ;
    private int unusedCount = 0 ;
    private TextView startDateView,endDateView,startAddressView,arriveAddressView,predictPriceView,applyButton;
    private EditText userNameEdit, outReasonEdit;

    /**
     * Built only in the rail-info callback; until then the start-address click shows a toast
     * instead of the picker.
     */
    private InvoicePickDialog railPickDialog;
    /**
     * Id sent as the start rail. It is set from the prebook default or from the picker's
     * name-to-id map, and submitApply refuses to send while it is empty.
     */
    private String startRailId ="" ;
    private LinearLayout userNameLayout;
    /**
     * Its checked state sets payType 0 and applyType "100", and unchecked sets payType 1 and
     * "200". The checked state also controls whether the user-name row is shown and whether a name
     * and reason are required.
     */
    private MySlideButton slideButton;

    private TextView titleView;
    /**
     * Start limit from the prebook message, passed to the start picker as its limit time; it stays
     * 0 until prebook data arrives.
     */
    private long startUseTime =0L ;
    /**
     * Return limit from the prebook message, passed to the end picker as its limit time; it is
     * also 0 before prebook data arrives.
     */
    private long returnCarTime = 0L ;

    /**
     * Read from the "car_id" extra. When it is null or empty, setupNetworkListeners sends nothing,
     * so no car info or rail list is loaded.
     */
    private String carId ;
    private String emptyNote = "";
    /**
     * Price sent with the application; it keeps "0" unless a predicted-price reply carries a
     * non-empty value.
     */
    private String predictPrice = "0";
    /**
     * Captured once when the activity object is created. It is the earliest time both pickers
     * allow, the initial startTime, and the text shown for the start date.
     */
    private long defaultStartTime = System.currentTimeMillis();
    /**
     * startTime begins at screen-open time, so only the end time must be chosen before a price can
     * be predicted. endTime 0 means "not chosen", and that value is tested in the end click,
     * requestPredictPrice and submitApply.
     */
    private long startTime = defaultStartTime,endTime=0L ;


    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title ;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_use_car_layout ;
    }

    @Override
    public void initViews() {

        // A missing extra yields null, which setupNetworkListeners treats the same as an empty id.
        carId = getIntent().getStringExtra("car_id");
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("提交申请");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
       startDateView = (TextView) findViewById(R.id.tx_apply_data_start);
       endDateView = (TextView) findViewById(R.id.tv_apply_data_end);
       startAddressView = (TextView) findViewById(R.id.tx_apply_start_add);
       arriveAddressView= (TextView) findViewById(R.id.tx_apply_arrive_add);
       userNameEdit = (EditText) findViewById(R.id.et_apply_use_name);
       outReasonEdit= (EditText) findViewById(R.id.et_apply_out_reason);
       predictPriceView  = (TextView) findViewById(R.id.tv_predict_price);
       userNameLayout = (LinearLayout) findViewById(R.id.ll_apply_use_name);
        slideButton = (MySlideButton) findViewById(R.id.slide_button);
        applyButton = (TextView) findViewById(R.id.btn_apply);

        // Sets the user-name row to match the slide button's state at this point, before initData
        // attaches the change listener.
        if (slideButton.getChecked()) {
            userNameLayout.setVisibility(View.VISIBLE);
        }else{
            userNameLayout.setVisibility(View.GONE);
        }
        // Restricts user-name input with a MaxLengthInputFilter given a limit of 8.
        userNameEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(8)});

        // Starts the network chain: prebook info first, then rail info from its success callback.
        setupNetworkListeners();
    }

    @Override
    public void initData() {
        // The listeners set here use views assigned in initViews, such as applyButton and
        // slideButton, so initViews must run first.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApply();
            }
        });

        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops focus from the reason field when the slide button is tapped; the pickers
                // and the address search do the same.
                outReasonEdit.clearFocus();
            }
        });

        slideButton.setSlideChangedListener(new MySlideButton.SlideChangedListener() {
            @Override
            public void onChanged() {
                // Unchecking hides the name row and clears what was typed, so a hidden name is not
                // left in the field. submitApply sends the name only when the button is checked
                // anyway.
                if (!slideButton.getChecked()) {
                    userNameLayout.setVisibility(View.GONE);
                   userNameEdit.getText().clear();
                }else{
                    userNameLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        arriveAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen place is written back to this view by the listener that showPoiSearch
                // registers, not by an activity result.
                showPoiSearch(arriveAddressView);
            }
        });
        /**
         *如果开始日期没有设置，则默认为当前日期
         * 结束日期需晚于开始日期
         */
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the current startTime, which is screen-open time until the user picks
                // another value.
                showDateTimePicker(startDateView, startTime);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no end time chosen yet, the end picker opens at screen-open time rather
                // than at 0, which would otherwise fall back to "now".
                if (0L == endTime) {
                    showDateTimePicker(endDateView, defaultStartTime);
                }else {
                    showDateTimePicker(endDateView, endTime);
                }
            }
        });

        startAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after the rail-info response has built it with a non-empty
                // list; otherwise the no-branch message is shown.
                if (railNameList != null&&railNameList.size()>0&&railPickDialog !=null){
                    railPickDialog.show();
                }else {
                    ToastUtils.showToast(ApplyUseCarActivity.this, getString(R.string.no_branch_info_str));
                }
            }
        });
    }



    private void showDateTimePicker(final TextView dateView,long time) {
        // Clears focus so the reason field does not keep the cursor behind the dialog.
        outReasonEdit.clearFocus();
        // A time of 0 means "unset", so the wheel starts at the current clock instead.
        if (0L == time) {
            time = System.currentTimeMillis();
        }
        mTimePickDialog = new TimePickWheelDialog(this,time);
        // The view passed in selects the mode. The start view uses pick type 1 with startUseTime
        // as its limit, and any other view uses type 2 with returnCarTime. Both use
        // defaultStartTime as their minimum.
        if (dateView.equals(startDateView)) {
            mTimePickDialog.setPickType(1);
            mTimePickDialog.setMinTime(defaultStartTime);
            mTimePickDialog.setLimitTime(startUseTime);

        }else{
            mTimePickDialog.setPickType(2);
            mTimePickDialog.setMinTime(defaultStartTime);
            mTimePickDialog.setLimitTime(returnCarTime);

        }

        mTimePickDialog.setOnDateTimeSetListener(new TimePickWheelDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(Dialog dialog, long date) {
                // The label shows the current time when the picked date is not later than now,
                // while the lines below store the picked value exactly as returned.
                if (date > System.currentTimeMillis()) {
                    dateView.setText(DateUtils.formatDateTime(date));
                } else {
                    dateView.setText(DateUtils.formatDateTime(System.currentTimeMillis()));
                }
                // Writes the pick to the field matching the view, and requestPredictPrice and
                // submitApply read those fields.
                if (dateView.equals(startDateView)) {
                        startTime = date;

                } else {
                        endTime = date;
                }
                // Asks for a new price after every pick. requestPredictPrice itself skips the call
                // until both times are non-zero and correctly ordered.
                requestPredictPrice();
            }
        });
        mTimePickDialog.show();
    }

    private void showPoiSearch(final TextView poiView) {
        outReasonEdit.clearFocus();
        // Registers the listener in the shared LibListenerManager before the search screen starts,
        // so a selection made there can reach this view. Each call replaces the previous listener
        // with one bound to the given view.
        LibListenerManager.getInstance().setPoiSelectListener(new OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PoiInfo poiInfo,int type) {
                // A place missing either its title or its address is ignored, and the view keeps
                // its old text.
                if(TextUtils.isEmpty(poiInfo.getPoiTitle())||TextUtils.isEmpty(poiInfo.getPoiAddress())){
                    return;
                }
                // Only type 1 updates the view, which matches the poi_choose_type_key value of 1
                // sent below.
                if (type ==1) {
                    poiView.setText(poiInfo.getPoiTitle());
                }
            }
        });
        Intent intent = new Intent(ApplyUseCarActivity.this, SearchAddressActivity.class);
        intent.putExtra("poi_choose_type_key", 1);
        startActivity(intent);
        // Uses the platform fade animations in place of the default screen transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private void setupNetworkListeners(){
        // With no car id, nothing is requested, so the start address and time limits keep their
        // defaults.
        if (!CommonUtils.isEmptyOrNullString(carId)) {
                showLoading("");
                // The session user is read without a null check, so this code expects a user to be
                // in the session.
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                ApplyUseCarPreBookMsgRequest request = new ApplyUseCarPreBookMsgRequest();
                request.setUserId(userInfo.getUserId());
                request.setPhone(userInfo.getPhone());
                request.setCarId(carId);
                showLoading("");
                NetworkManager.getInstance().postRequest(request, ApiUrls.APPLY_USE_CAR_PREBOOK_MSG_URL, ApplyUseCarPreBookMsgResponse.class, new ResultCallBack<ApplyUseCarPreBookMsgResponse>() {
                    @Override
                    public void onDataReturn(ApplyUseCarPreBookMsgResponse response) {
                            dismissLoading();
                            // The rail list is loaded only when prebook succeeds with data, and
                            // only after applyPreBookMsg has run. A failed prebook therefore
                            // leaves the start-address picker unavailable.
                            if (NetworkManager.getInstance().checkResponse(response)) {
                                if (response.getData() != null) {
                                    applyPreBookMsg(response.getData());
                                        initDialogs();
                                }
                            }
                    }
                });

        }
    }

    private void initDialogs(){
        // Posts the rail-info request for the same car and user as the prebook request. Its reply
        // supplies both the names for the picker and a map from each name to its id.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyUseCarRailInfoRequest request = new ApplyUseCarRailInfoRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.setCarId(carId);
        showLoading("");

        NetworkManager.getInstance().postRequest(request, ApiUrls.APPLY_USE_CAR_RAIL_INFO_URL, ApplyUseCarRailInfoResponse.class, new ResultCallBack<ApplyUseCarRailInfoResponse>() {
            @Override
            public void onDataReturn(final ApplyUseCarRailInfoResponse response) {
                dismissLoading();
                if (!NetworkManager.getInstance().checkResponse(response) || response == null) {
                    return;
                }
                // The list and the picker are replaced together, so the start-address click sees
                // either both set or neither.
                railNameList = response.getRailNameList();
                railPickDialog = new InvoicePickDialog(ApplyUseCarActivity.this, railNameList);
                railPickDialog.setPickListener(new InvoicePickDialog.InvoicePickListener() {
                    @Override
                    public void onChoose(String railName) {
                        // The id is looked up in the map from the same response that supplied the
                        // names. For example, choosing a name sets startRailId to that name's
                        // entry and shows the name in the start-address view.
                        startRailId = response.getRailNameIdMap().get(railName);
                        startAddressView.setText(railName);
                    }

                    @Override
                    public void onDismiss(Object data) {
                        // The dismiss callback closes the dialog.
                        railPickDialog.dismiss();
                    }
                });
            }
        });

    }

    private  void  requestPredictPrice(){
        // Runs only when both times are set. If start is not earlier than end, for example start
        // 10:00 and end 09:00, it shows the wrong-time toast and sends no request.
        if (0L != startTime && 0L != endTime) {
            if (startTime >= endTime) {
                ToastUtils.showToast(this, getString(R.string.use_car_apply_time_wrong_str));
            }else {
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                ApplyUseCarPredictPriceRequest request = new ApplyUseCarPredictPriceRequest();
                // The phone and user id are sent only when a session user exists; the car id and
                // times are always set.
                if (userInfo != null) {
                    request.setPhone(userInfo.getPhone());
                    request.setUserId(userInfo.getUserId());
                }
                request.setCarId(carId);
                if (0L != startTime && 0L != endTime) {
                    // Times are sent as millisecond counts converted to decimal strings.
                    request.setBeginTime(String.valueOf(startTime));
                    request.setEndTime(String.valueOf(endTime));
                }
                // No loading indicator is shown for this request, unlike the prebook, rail-info
                // and submit requests.
                NetworkManager.getInstance().postRequest(request, ApiUrls.APPLY_USE_CAR_PREDICT_PRICE_URL, ApplyUseCarPredictPriceResponse.class, new ResultCallBack<ApplyUseCarPredictPriceResponse>() {
                    @Override
                    public void onDataReturn(ApplyUseCarPredictPriceResponse response) {
                        if (NetworkManager.getInstance().checkResponse(response)) {
                            // A reply with no data or an empty price leaves both the label and
                            // predictPrice at their previous values.
                            if (null!= response.getData()&& !CommonUtils.isEmptyOrNullString(response.getData().getPredictPrice())) {
                                // The label shows the price with a "￥" prefix, while predictPrice
                                // stores the bare string that submitApply sends.
                                predictPriceView.setText("￥"+response.getData().getPredictPrice());
                                predictPrice = response.getData().getPredictPrice();
                            }
                        }
                    }
                });

            }
        }
    }


    private void applyPreBookMsg(ApplyUseCarPrebookMsg preBookMsg) {
        // These limits are read when a picker is opened, so pickers opened before this reply
        // arrives get 0 as their limit.
        startUseTime =preBookMsg.getStartUseCarTime();
        returnCarTime =preBookMsg.getReturnCarTime();
        // Binds the car-info block inside the included layout to the prebook car data, when that
        // data is present.
        ViewForApplyCarInfoInclude  mApplyCarInfoInclude = new ViewForApplyCarInfoInclude(ApplyUseCarActivity.this, findViewById(R.id.include_car_info));
        if (preBookMsg.getCarInfo() != null) {
            mApplyCarInfoInclude.setData(preBookMsg.getCarInfo());
        }
        // A default rail is applied only when it has a non-empty name. In that case the user may
        // submit without opening the rail picker.
        if (preBookMsg.getApplyUseCarRailInfo() !=null&& !CommonUtils.isEmptyOrNullString(preBookMsg.getApplyUseCarRailInfo().getRailName())) {
            startAddressView.setText(preBookMsg.getApplyUseCarRailInfo().getRailName());
            startRailId = preBookMsg.getApplyUseCarRailInfo().getRailId();
        }
        // Shows the start time that startTime already holds from its initial value.
        startDateView.setText(DateUtils.formatDateTime(defaultStartTime));
        // A payment type of "1" forces the unchecked state, and "2" forces the checked state with
        // one label hidden in each case. Any other value leaves the slide button as the user or
        // layout set it.
        if ("1".equals(preBookMsg.getSupportedPayType())) {
            slideButton.hideLeftLabel();
            slideButton.setChecked(false);
            userNameLayout.setVisibility(View.GONE);
            userNameEdit.getText().clear();
        }else if ("2".equals(preBookMsg.getSupportedPayType())){
            slideButton.hideRightLabel();
            slideButton.setChecked(true);
            userNameLayout.setVisibility(View.VISIBLE);
        }
    }


    private void submitApply(){
        // The default is the checked mode: applyType "100" with payType 0; the unchecked state
        // switches to "200" and 1.
        String applyType = "100";
        int payType = 0 ;
        if (!slideButton.getChecked()){
            payType = 1 ;
            applyType = "200";
        }
        String applyMsg = outReasonEdit.getText().toString().trim();
        String userName = userNameEdit.getText().toString().trim();
        String endAddress = arriveAddressView.getText().toString().trim();
        // Checks run in this order and stop at the first failure with a toast: start time, end
        // time, time order, start rail, user name, end address, travel reason. The name and reason
        // are required only when payType is 0.
        if (0L == startTime) {
            ToastUtils.showToast(this, getString(R.string.use_car_apply_nostarttime_str));
            return;
        }
        if (0L == endTime) {
            ToastUtils.showToast(this, getString(R.string.use_car_apply_noendtime_str));
            return;
        }
        if (startTime >= endTime) {
            ToastUtils.showToast(this, getString(R.string.use_car_apply_time_wrong_str));
            return;
        }

        if (CommonUtils.isEmptyOrNullString(startRailId)) {
            ToastUtils.showToast(this, getString(R.string.use_car_apply_nostartadd_str));
            return;
        }

        // For example, with the button unchecked (payType 1), an empty name and an empty reason
        // both pass, and only times, rail and end address must be filled.
        if (0 == payType && CommonUtils.isEmptyOrNullString(userName)) {
            ToastUtils.showToast(this, getString(R.string.use_car_apply_user_name_str));
            return;
        }

        if (CommonUtils.isEmptyOrNullString(endAddress)) {
            ToastUtils.showToast(this, getString(R.string.use_car_apply_noendadd_str));
            return;
        }
        if (0 == payType &&CommonUtils.isEmptyOrNullString(applyMsg)) {
            ToastUtils.showToast(this, "请输入出行原因");
            return;
        }

        // The session user is dereferenced without a check, the same assumption made in
        // setupNetworkListeners.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();

        StartApplyCarParams params = new StartApplyCarParams();
        params.setUserId(userInfo.getUserId());
        params.setPhone(userInfo.getPhone());
        params.setCarId(carId);
        params.setApplyType(applyType);
        params.setApplyUseTime(String.valueOf(startTime));
        params.setApplyEndTime(String.valueOf(endTime));
        // The user name is attached only in the checked mode; the reason is sent in both modes,
        // possibly empty.
        if (0 == payType) {
            params.setUseCarUserName(userName);
        }
        params.setApplyMsg(applyMsg);
        params.setStartRailId(startRailId);
        params.setEndAddress(endAddress);
        // Sends the last predicted price, or "0" if no prediction succeeded.
        params.setPrice(predictPrice);
        showLoading("");
        NetworkManager.getInstance().postRequest(params, ApiUrls.START_APPLY_CAR_URL, ApplyOrderResponse.class, new ResultCallBack<ApplyOrderResponse>() {
            @Override
            public void onDataReturn(ApplyOrderResponse data) {

                dismissLoading();
                // Messages that UserDataHelper recognises as an auth error code are routed to
                // showApplyError before the generic response check runs.
                if (null != data && !CommonUtils.isEmptyOrNullString(data.getMessage())&&UserDataHelper.getInstance((Context) ApplyUseCarActivity.this).isAuthErrorCode(data.getMessage())){
                    showApplyError(data.getMessage());
                    return;
                }
                // Only a response accepted by checkResponse reaches the result-code handling.
                if (NetworkManager.getInstance().checkResponse(data)) {
                    dismissLoading();
                    handleApplyResult(data);
                }
            }

        });

    }

    private void handleApplyResult(ApplyOrderResponse data){
        // Result codes "1" and "2" are handled the same way: toast the message, notify order
        // operators with 1, and close. A null data object or any code other than "1" to "4" does
        // nothing, and the screen stays open.
        if (null != data.getData()) {
            if ("1".equals(data.getData().getResultCode())) {
                ToastUtils.showToast(this, "" + data.getData().getMessage());
                OrderManager.getInstance().notifyApplyUseCarOperators(1);
                finish();
            }else if ("2".equals(data.getData().getResultCode())) {
                ToastUtils.showToast(this, "" + data.getData().getMessage());
                OrderManager.getInstance().notifyApplyUseCarOperators(1);
                finish();
            }else if ("3".equals(data.getData().getResultCode())) {
                // For code "3", the screen closes once the unfinished order is loaded; if loading
                // fails, it only hides the indicator and stays open.
                OrderManager.getInstance().requestNotCompletedOrder(new OrderManager.OnInitNotCompeledOrderListener() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onGetSucess(Order order) {
                        dismissLoading();
                        finish();
                    }

                    @Override
                    public void onFaild() {
                        dismissLoading();
                    }
                });
            }else if ("4".equals(data.getData().getResultCode())) {
                // For code "4", a notice with the server message and one visible left button is
                // shown, and the screen closes from the dialog's event callback.
                AlipayPreAuthDialog noticeDialog = new AlipayPreAuthDialog(this, data.getData().getMessage());
                noticeDialog.setTitleText(getResources().getString((R.string.notice_str)));
                noticeDialog.setLeftVisible(true);
                noticeDialog.setRightVisible(false);
                noticeDialog.setLeftButton("知道了", 0);
                noticeDialog.show();
                noticeDialog.setCallback(new EventListenerAdapter() {
                    @Override
                    public void onEvent() {
                        super.onEvent();
                        finish();
                    }
                });

            }
        }

    }

    // the message carries a bracketed server error code that selects the dialog
    private void showApplyError(String message){
        // The message is checked against the codes in order, and the first match picks the dialog
        // layout and its callback. The dialog is built before the checks, but it is shown only by
        // branches that call show().
        AlipayPreAuthDialog  noticeDialog = new AlipayPreAuthDialog(this,message);
        noticeDialog.setTitleText(getResources().getString((R.string.notice_str)));
        noticeDialog.setNoticeText(message);
        // These codes show a single-button notice with no callback, so the screen stays open after
        // it is dismissed.
        if (message.contains("[-1011")||message.contains("[-1022]")) {
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(false);
            noticeDialog.setLeftButton("知道了", 0);
            noticeDialog.show();
        }else if (message.contains("[-1012]")){
            // Notifies order operators with 3 before closing, the same action the "[-1018]" branch
            // takes.
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(true);
            noticeDialog.setLeftButton("更换车辆", 0);
            noticeDialog.setRightButton("知道了", 0);
            noticeDialog.setCallback(new EventListenerAdapter() {
                @Override
                public void onEvent() {
                    OrderManager.getInstance().notifyApplyUseCarOperators(3);
                    super.onEvent();
                    finish();
                }
            });
            noticeDialog.show();

        }else if (message.contains("[-1013]")){
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(true);
            noticeDialog.setLeftButton("去认证", 0);
            noticeDialog.setRightButton("知道了", 0);
            // Closes this screen first, then starts authentication with both flags false and empty
            // strings.
            noticeDialog.setCallback(new EventListenerAdapter() {
                @Override
                public void onEvent() {
                    super.onEvent();
                    finish();
                    UserDataHelper.getInstance((Context) ApplyUseCarActivity.this).startAuthentication(ApplyUseCarActivity.this, false, false, "", "");
                }
            });
            noticeDialog.show();
        }else if (message.contains("[-1014]")){
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(true);
            noticeDialog.setLeftButton("知道了", 0);
            noticeDialog.setRightButton("去支付", 0);
            // This callback overrides onEventArgs rather than onEvent, unlike the other branches,
            // and opens the order list before closing.
            noticeDialog.setCallback(new EventListenerAdapter() {
                @Override
                public void onEventArgs(String... params) {
                    super.onEventArgs(params);
                    Intent intent = new Intent(ApplyUseCarActivity.this, OrderListActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            noticeDialog.show();

        } else if (message.contains("[-1015]")){
            // This code shows only a toast; the built dialog is not shown.
            ToastUtils.showToast(this, message);
        } else if (message.contains("[-1016]")){
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(true);
            noticeDialog.setLeftButton("查看", 0);
            noticeDialog.setRightButton("知道了", 0);

            // Opens the order list from the dialog event and closes this screen.
            noticeDialog.setCallback(new EventListenerAdapter() {
                @Override
                public void onEvent() {
                    super.onEvent();
                    Intent intent = new Intent(ApplyUseCarActivity.this, OrderListActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            noticeDialog.show();
          }else if (message.contains("[-1017]")){
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(true);
            noticeDialog.setLeftButton("查看", 0);
            noticeDialog.setRightButton("知道了", 0);
            // Opens the application history with "apply_type" set to "0" and leaves this screen
            // open underneath.
            noticeDialog.setCallback(new EventListenerAdapter() {
                @Override
                public void onEvent() {
                    super.onEvent();
                    Intent intent = new Intent(ApplyUseCarActivity.this, ApplyUseCarHistoryActivity.class);
                    intent.putExtra("apply_type", "0");
                    startActivity(intent);
                }
            });
            noticeDialog.show();

        } else if (message.contains("[-1018]")){
            noticeDialog.setLeftVisible(true);
            noticeDialog.setRightVisible(true);
            noticeDialog.setLeftButton("更换车辆", 0);
            noticeDialog.setRightButton("重选时间", 0);
            // Notifies order operators with 3 and closes, the same action as the "[-1012]" branch,
            // although the labels differ.
            noticeDialog.setCallback(new EventListenerAdapter() {
                @Override
                public void onEvent() {
                    super.onEvent();
                    OrderManager.getInstance().notifyApplyUseCarOperators(3);
                    finish();
                }
            });
            noticeDialog.show();
        }else if (message.contains("[-17]")){
            // No dialog is shown for this code; the screen closes and authentication starts with
            // the third argument true, where the "[-1013]" branch passes false.
            finish();
            UserDataHelper.getInstance((Context) this).startAuthentication(this, false, true, "", "");
        } else {
            // Any message without a listed code is shown as a plain toast.
            ToastUtils.showToast(this, message);
        }
    }
}
