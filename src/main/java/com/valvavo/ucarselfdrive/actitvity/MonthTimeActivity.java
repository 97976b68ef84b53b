/*
 * Lets the user pick a rental date range on a scrolling month calendar, in either a long-rent
 * booking mode or a lease-extension mode chosen by the isReRent extra. initViews reads the intent
 * extras and styles the title bar and bottom bar for the mode, then loadCalendarData fetches the
 * calendar settings, builds one MonthTimeEntity per month and the CalendarMonthAdapter, and
 * scrolls to the start month. Chosen days live in the static AppConstants.DAY_TIME and
 * DAY_TIME_END. They are copied back into beginTime, endTime and the header labels by the
 * OnDataFirstListener registered on ListenerHub and by the EventBus UpdataCalendar handler.
 * Booking then goes through initDialogs and a pickup-time dialog whose result is sent to every
 * OnLongRentTimeSelectListener. An extension instead posts a validation request and opens
 * ShortOrderOfficeActivity.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.adapter.CalendarMonthAdapter;
import com.valvavo.ucarselfdrive.bean.CalendarActivityBean;
import com.valvavo.ucarselfdrive.bean.CalendarBean;
import com.valvavo.ucarselfdrive.bean.CalendarPriceBean;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.CalendarParams;
import com.valvavo.ucarselfdrive.bean.response.CalendarResponse;
import com.valvavo.ucarselfdrive.bean.response.ConfirmReletValidateResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnDataFirstListener;
import com.valvavo.ucarselfdrive.manager.OnLongRentTimeSelectListener;
import com.valvavo.ucarselfdrive.manager.OnReRentSucListener;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the back button, the title-right button and the extension
 * confirm button, and dispatches on the view id.
 */
public class MonthTimeActivity extends BaseActivity implements View.OnClickListener
{
    // 选择日历
    private RecyclerView calendarView;


    /**
     * Vertical manager with one row per month; scrollToMonth reads its first and last visible
     * positions.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Assigned only inside a successful calendar response, so code that reaches it relies on that
     * load having finished.
     */
    private CalendarMonthAdapter calendarAdapter;

    /**
     * The label shows the chosen start as month and day, or a placeholder text; the text view
     * beside it is shown only while a start day is set.
     */
    private TextView startDateLabel;
    private TextView startDateText;
    private TextView beginTimeText;
    private TextView endTimeText;


    private TextView endDateLabel;
    private TextView endDateText;

    // 日期。
    private ArrayList<MonthTimeEntity> monthList;

    /**
     * beginTime and endTime hold either a date-only string or that date followed by " 00:00:00";
     * an empty string means the side has not been chosen.
     */
    private String cityOperatorId = "", beginTime = "", endTime = "";

    /**
     * The first lists hold pickup times for a start on today and the second lists for any other
     * day, both taken from the response's p12 block.
     */
    private ArrayList<String> firstPickTimes = new ArrayList<String>(),
            secondPickTimes = new ArrayList<String>();
    private ArrayList<ArrayList<String>> firstPickTimeGroups = new ArrayList<ArrayList<String>>(), secondPickTimeGroups = new ArrayList<ArrayList<String>>();
    /**
     * Filled from the response; onClick and the pickup dialog compare it with beginTime after the
     * " 00:00:00" suffix is removed.
     */
    private String today = "";
    /**
     * The first and last entries bound the pickup time allowed on today (todayTimeList) or on
     * other days (everyDayTimeList), in "HH:mm" form.
     */
    private List<String> todayTimeList = new ArrayList<String>();
    private List<String> everyDayTimeList = new ArrayList<String>();
    /**
     * Parsed from the response's string fields; all stay 0 until the calendar loads, so
     * initDialogs has no limits before then.
     */
    private int minDays = 0, maxDays = 0, earliestDays = 0;
    private String choseActivityId = "";

    private TextView mostDaysText;
    // 续租
    private boolean isReRent = false;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pickdata_calandar;
    }

    private ImageButton imageButton;
    private TextView tvTitle;
    private TextView tvTitleRignt;
    private RelativeLayout bottomView;
    private View underLineView;

    /**
     * Registers for EventBus, binds views, reads the extras and styles the header for the mode,
     * and finally starts the calendar request. That request reads fields set from the extras, so
     * it must stay last.
     */
    @Override
    public void initViews() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        imageButton = (ImageButton) findViewById(R.id.ib_title_left);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitleRignt = (TextView) findViewById(R.id.tv_title_right2);

        underLineView = findViewById(R.id.title_under_line);
        underLineView.setVisibility(View.GONE);

        tvTitleRignt.setVisibility(View.VISIBLE);

        startDateLabel = (TextView) findViewById(R.id.plan_time_txt_start);
        startDateText = (TextView) findViewById(R.id.plan_time_str_start);

        beginTimeText = (TextView) findViewById(R.id.tv_begin_time_str);
        endTimeText = (TextView) findViewById(R.id.tv_end_time_str);

        endDateLabel = (TextView) findViewById(R.id.plan_time_txt_stop);
        endDateText = (TextView) findViewById(R.id.plan_time_str_stop);

        calendarView = (RecyclerView) findViewById(R.id.plan_time_calender);
        bottomView = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        mostDaysText = (TextView) findViewById(R.id.tv_most_days);

        rerentSureButton = (TextView) findViewById(R.id.tv_rerent_sure);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        calendarView.setLayoutManager(layoutManager);

        calendarView.setFocusableInTouchMode(false);
        // Missing extras leave the empty-string defaults, which the booking request sends as they
        // are.
        if (getIntent().hasExtra("city_operator_id")) {
            cityOperatorId = getIntent().getStringExtra("city_operator_id");
        }
        if (getIntent().hasExtra("BEGIN_TIME")) {
            beginTime = getIntent().getStringExtra("BEGIN_TIME");
            // A date-only value is 10 characters ("yyyy-MM-dd"), so it gets a midnight time
            // appended; a value of 11 or more characters is assumed to carry its own time.
            if (beginTime.length() < 11) {
                beginTime += " 00:00:00";

            }
        }
        if (getIntent().hasExtra("choseActivityId")) {
            choseActivityId = getIntent().getStringExtra("choseActivityId");
        }
        if (getIntent().hasExtra("isReRent")) {
            isReRent = getIntent().getBooleanExtra("isReRent", false);
        }

        if (getIntent().hasExtra("END_TIME")) {
            endTime = getIntent().getStringExtra("END_TIME");
            if (endTime.length() < 11) {
                endTime += " 00:00:00";
            }
        }

        // The one "time" extra is shown under both the start and end dates.
        if (getIntent().hasExtra("time")) {
            beginTimeText.setText(getIntent().getStringExtra("time"));
            beginTimeText.setVisibility(View.VISIBLE);
            endTimeText.setText(getIntent().getStringExtra("time"));
            endTimeText.setVisibility(View.VISIBLE);
        }

        // In extension mode the title-right button becomes a text link to the extension notes and
        // the bottom confirm bar is shown. Booking mode shows an instruction background with the
        // "next" text and hides the bar.
        if (isReRent) {
            tvTitle.setText("选择续租日期");
            tvTitleRignt.setBackgroundResource(0);
            tvTitleRignt.setText("续租说明");
            tvTitleRignt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvTitleRignt.setTextColor(getResources().getColor(R.color.color_646464));

            bottomView.setVisibility(View.VISIBLE);



            startDateLabel.setTextColor(getResources().getColor(R.color.color_dc5050));
            beginTimeText.setTextColor(getResources().getColor(R.color.color_dc5050));
        } else {
            tvTitle.setText("");
            tvTitleRignt.setBackgroundResource(R.drawable.long_rent_instruction);
            tvTitleRignt.setText("下一步");
            tvTitleRignt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            tvTitleRignt.setTextColor(getResources().getColor(R.color.actionsheet_red));


            bottomView.setVisibility(View.GONE);



            startDateLabel.setTextColor(getResources().getColor(R.color.color_1e1e1e));
            beginTimeText.setTextColor(getResources().getColor(R.color.color_1e1e1e));
        }

        // Sends the request with the mode, city and times just read above.
        loadCalendarData();
    }

    /**
     * Wires the click handlers and two ListenerHub callbacks: one that receives the first
     * start/end selection and one that closes this screen after a successful extension.
     */
    @Override
    public void initData() {
        imageButton.setOnClickListener(this);
        tvTitleRignt.setOnClickListener(this);

        rerentSureButton.setOnClickListener(this);
        // Non-null entities overwrite the shared statics, and the label update is scheduled only
        // when both start and end are known, either from this call or from earlier values.
        ListenerHub.getInstance().setDataFirstListener(new OnDataFirstListener() {
            @Override
            public void onFirsted(DayTimeEntity startDate, DayTimeEntity endDate) {
                // new Handler() binds to the Looper of the thread that calls onFirsted, and the
                // update runnable runs there.
                Handler handler = new Handler();
                if (startDate != null) {
                    AppConstants.DAY_TIME = startDate;
                }
                if (endDate != null) {
                    AppConstants.DAY_TIME_END = endDate;
                }
                if (AppConstants.DAY_TIME != null && AppConstants.DAY_TIME_END != null) {
                    updateDateViewsAfterLayout(handler);
                }

            }
        });


        ListenerHub.getInstance().addReRentSucListener(new OnReRentSucListener() {
            @Override
            public void onReRentSuc() {
                // Skips finish when the activity is already finished or finishing.
                if (!ActivityUtils.isActivityFinished(MonthTimeActivity.this)) {
                    finish();
                }
            }
        });
    }


    /**
     * Applies DAY_TIME and DAY_TIME_END to the labels and to beginTime/endTime, then refreshes the
     * adapter. RecyclerView rejects notifyDataSetChanged while it is computing a layout, so the
     * runnable reposts itself through the handler until layout is done. The listener is cleared on
     * the successful pass, so the update happens once.
     */
    protected void updateDateViewsAfterLayout(final Handler mHandler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!calendarView.isComputingLayout()) {
                    ListenerHub.getInstance().setDataFirstListener(null);
                    // Day 0 means no start. For month 5, day 3 the label reads "5月3日" and
                    // beginTime becomes year + "-05-03", with no time part; initDialogs appends
                    // that later.
                    if (AppConstants.DAY_TIME.getDay() != 0) {
                        startDateText.setVisibility(View.VISIBLE);
                        startDateLabel.setText(AppConstants.DAY_TIME.getMonth() + "月" + AppConstants.DAY_TIME.getDay() + "日");
                        beginTime = AppConstants.DAY_TIME.getYear() + "-" + formatTwoDigits(AppConstants.DAY_TIME.getMonth()) + "-" + formatTwoDigits(AppConstants.DAY_TIME.getDay());
                    } else {
                        startDateLabel.setText("开始日期");
                        startDateText.setVisibility(View.GONE);
                        beginTime = "";
                    }

                    // Day -1 marks no end. Extension mode shows a "please set" prompt where
                    // booking mode hides the end date text, and both clear endTime.
                    if (AppConstants.DAY_TIME_END.getDay() == -1) {
                        if (isReRent) {
                            endDateText.setVisibility(View.VISIBLE);
                            endDateLabel.setText("请设置");

                        } else {

                            endDateLabel.setText("结束日期");
                            endDateText.setVisibility(View.GONE);
                        }
                        endTime = "";
                        endTimeText.setVisibility(View.INVISIBLE);
                    } else {

                        // An end equal to the start day is treated as no end, so endTime is
                        // cleared and initDialogs will ask for an end date.
                        if (AppConstants.DAY_TIME.getYear() == AppConstants.DAY_TIME_END.getYear()
                                && AppConstants.DAY_TIME.getMonth() == AppConstants.DAY_TIME_END.getMonth()
                                && AppConstants.DAY_TIME.getDay() == AppConstants.DAY_TIME_END.getDay()) {

                            if (isReRent) {
                                endDateLabel.setText("请设置");
                                endDateText.setVisibility(View.VISIBLE);
                            } else {

                                endDateLabel.setText("结束日期");
                                endDateText.setVisibility(View.GONE);
                            }
                            endTime = "";
                            endTimeText.setVisibility(View.INVISIBLE);
                        } else {
                            endTimeText.setVisibility(View.VISIBLE);
                            beginTimeText.setVisibility(View.VISIBLE);
                            endDateText.setVisibility(View.VISIBLE);
                            endDateLabel.setText(AppConstants.DAY_TIME_END.getMonth() + "月" + AppConstants.DAY_TIME_END.getDay() + "日");
                            endTime = AppConstants.DAY_TIME_END.getYear() + "-" + formatTwoDigits(AppConstants.DAY_TIME_END.getMonth()) + "-" + formatTwoDigits(AppConstants.DAY_TIME_END.getDay());
                        }
                    }
                    // Redraws the month cells so they reflect the new range.
                    calendarAdapter.notifyDataSetChanged();
                } else updateDateViewsAfterLayout(mHandler);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_left:
                finish();
                break;
            case R.id.tv_rerent_sure:
                // The extension confirm sends the validation request only after the local range
                // checks pass.
                if (initDialogs()) {

                    setupNetworkListeners();
                }
                break;
            case R.id.tv_title_right2:
                // rentDescUrl is empty until the calendar response arrives.
                if (isReRent) {
                    Intent intent=new Intent(this, WebActivity.class);
                    intent.putExtra("TITLE", "续租说明");
                    intent.setData(Uri.parse(rentDescUrl));
                    startActivity(intent);

                    return;
                }

                // A start on today uses today's time lists if any remain. A start on another day
                // uses the other lists. A start on today with no times left only shows a toast.
                if (initDialogs()) {
                    if (beginTime.replace("00:00:00", "").trim().equals(today)
                            && firstPickTimes.size() > 0) {
                        showTakeCarTimeDialog(firstPickTimes, firstPickTimeGroups);
                    } else if (!beginTime.replace("00:00:00", "").trim().equals(today)) {
                        showTakeCarTimeDialog(secondPickTimes, secondPickTimeGroups);
                    } else {
                        ToastUtils.show(MonthTimeActivity.this,
                                "今日可选取车时间段已过，请选择其他日期");
                    }
                }
                break;
            default:
                break;
        }

    }

    private TextView rerentSureButton;
    /**
     * Sends the extension check for the current order with the chosen endTime. With no current
     * order the screen just closes. The request is sent with the handle-error setting turned off,
     * and the failure branch below shows its own dialog.
     */
    private void setupNetworkListeners() {
        showLoading("");
        final CalendarParams requestParams = new CalendarParams();
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            finish();
            return;
        }
        requestParams.setOrderId(order.getOrderID());
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            requestParams.setPhone(userInfo.getPhone());
            requestParams.setUserId(userInfo.getUserId());
        }
        requestParams.setEndTime(endTime);
        requestParams.getRequestSettings().setHandleError(false);
        NetworkManager.getInstance().sendRequest(requestParams, ApiUrls.CONFIRM_RELET_VALIDATE
                , ConfirmReletValidateResponse.class, new ResultCallBack<ConfirmReletValidateResponse>() {

                    @Override
                    public void onDataReturn(ConfirmReletValidateResponse response) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            // A p1 of "1" lets the extension proceed to ShortOrderOfficeActivity
                            // with endTime and the order id; any other value only shows the server
                            // message.
                            if ("1".equals(response.getData().getP1())) {

                                Intent intent = new Intent(MonthTimeActivity.this, ShortOrderOfficeActivity.class);
                                intent.putExtra("endTime", endTime);
                                intent.putExtra("orderId", requestParams.getOrderId());
                                startActivity(intent);

                            } else {
                                ToastUtils.show(MonthTimeActivity.this, response.getMessage());
                            }
                        } else {

                            // On a failed or empty response the message appears in a dialog, and
                            // confirming it closes this screen.
                            final LongRentInfoDialog longRentInfoDialog=new LongRentInfoDialog(MonthTimeActivity.this, "温馨提示", response.getMessage());
                            longRentInfoDialog.show();
                            longRentInfoDialog.setListener(new LongRentInfoDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    finish();
                                }
                            });

                        }

                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error, String s) {
                        // Hides the loading view and shows the shared network error handling
                        // before the default callback handling.
                        dismissLoading();
                        NetworkErrorHelper.getInstance(MonthTimeActivity.this).handleNetworkError();
                        super.onError(error, s);
                    }

                });
    }

    // 计算时间差
    private boolean initDialogs() {
        // Returns true only when both dates are set and the range passes the day-count checks;
        // every rejection shows a toast and returns false. Both strings get a midnight time first,
        // so a whole day difference comes out exact.
        boolean isRight = false;
        if (CommonUtils.isEmpty(beginTime)) {
            if (isReRent) {
                ToastUtils.show(MonthTimeActivity.this, "请选择续租开始日期");
            } else {
                ToastUtils.show(MonthTimeActivity.this, "请选择开始日期");
            }

        } else if (CommonUtils.isEmpty(endTime)) {
            if (isReRent) {
                ToastUtils.show(MonthTimeActivity.this, "请选择续租结束日期");
            } else {
                ToastUtils.show(MonthTimeActivity.this, "请选择结束日期");
            }

        } else {
            try {
                if (beginTime.length() < 11) {
                    beginTime += " 00:00:00";
                }
                if (endTime.length() < 11) {
                    endTime += " 00:00:00";
                }
                // Whole days by integer division: a begin at midnight and an end three midnights
                // later differ by 259200000 ms, which gives 3. A remainder under one day is
                // dropped.
                int dif = (int) (((Long.valueOf(DateUtils.getTimeMillis(endTime)) - Long
                        .valueOf(DateUtils.getTimeMillis(beginTime)))) / 86400000L);
                // The limits are inclusive: with minDays 1 and maxDays 30, both 1 and 30 pass,
                // while 0 and 31 are rejected.
                if (dif < this.minDays) {
                    ToastUtils.show(MonthTimeActivity.this,
                            "预约的最小租车时间为" + this.minDays + "天，请您重新选择时间");
                    return isRight;
                }
                if (dif > this.maxDays) {
                    ToastUtils.show(MonthTimeActivity.this,
                            "预约的最大租车时间为" + this.maxDays + "天，请您重新选择时间");
                    return isRight;
                }
                // The start must lie fewer than earliestDays whole days after today; a gap equal
                // to earliestDays is already rejected.
                if ((int) ((Long.valueOf(DateUtils.getTimeMillis(beginTime)) - Long.valueOf(today)) / 86400000L) >= this.earliestDays) {
                    ToastUtils.show(MonthTimeActivity.this,
                            "只能预约" + this.earliestDays + "天之内的订单，请您重新选择时间");
                    return isRight;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            isRight = true;
        }
        return isRight;
    }

    /**
     * Runs on the main thread at priority 20 when an UpdataCalendar event is posted. It repeats
     * the label and field update of updateDateViewsAfterLayout at once, without waiting for
     * layout.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataCalendar eventBusUpDataCalen) {
        // 从天刷新的操作
        if (eventBusUpDataCalen.isFromDay()) {
            // A refresh that comes from a day tap clears the adapter's selected activity id.
            calendarAdapter.setSelectedId("");
        }
        calendarAdapter.notifyDataSetChanged();

        // 开始时间的开始年和开始日
        if (AppConstants.DAY_TIME.getDay() != 0) {
            startDateText.setVisibility(View.VISIBLE);
            startDateLabel.setText(AppConstants.DAY_TIME.getMonth() + "月" + AppConstants.DAY_TIME.getDay() + "日");
            beginTime = AppConstants.DAY_TIME.getYear() + "-" + formatTwoDigits(AppConstants.DAY_TIME.getMonth()) + "-" + formatTwoDigits(AppConstants.DAY_TIME.getDay());
        } else {
            startDateLabel.setText("开始日期");
            startDateText.setVisibility(View.GONE);
            beginTime = "";
        }

        if (AppConstants.DAY_TIME_END.getDay() == -1) {
            if (isReRent) {
                endDateLabel.setText("请设置");
                endDateText.setVisibility(View.VISIBLE);
            } else {

                endDateLabel.setText("结束日期");
                endDateText.setVisibility(View.GONE);
            }
            endTime = "";
            endTimeText.setVisibility(View.INVISIBLE);
        } else {

            // 结束时间的结束年和结束日
            if (AppConstants.DAY_TIME.getYear() == AppConstants.DAY_TIME_END.getYear()
                    && AppConstants.DAY_TIME.getMonth() == AppConstants.DAY_TIME_END.getMonth()
                    && AppConstants.DAY_TIME.getDay() == AppConstants.DAY_TIME_END.getDay()) {
                if (isReRent) {
                    endDateLabel.setText("请设置");
                    endDateText.setVisibility(View.VISIBLE);
                } else {

                    endDateLabel.setText("结束日期");
                    endDateText.setVisibility(View.GONE);
                }
                endTime = "";
                endTimeText.setVisibility(View.INVISIBLE);
            } else {
                endTimeText.setVisibility(View.VISIBLE);
                beginTimeText.setVisibility(View.VISIBLE);
                endDateText.setVisibility(View.VISIBLE);
                endDateLabel.setText(AppConstants.DAY_TIME_END.getMonth() + "月" + AppConstants.DAY_TIME_END.getDay() + "日");
                endTime = AppConstants.DAY_TIME_END.getYear() + "-" + formatTwoDigits(AppConstants.DAY_TIME_END.getMonth()) + "-" + formatTwoDigits(AppConstants.DAY_TIME_END.getDay());
            }
        }
    }
    private String rentDescUrl="";
    // 加载日历数据
    private void loadCalendarData() {
        showLoading("");
        CalendarParams calendarParams = new CalendarParams();
        String url;
        if (isReRent) {
            url = ApiUrls.RELET_CALENDAR;
            Order order = OrderManager.getInstance().getCurrentOrder();
            if (order == null) {
                finish();
                return;
            }
            calendarParams.setOrderId(order.getOrderID());
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            if (userInfo != null) {
                calendarParams.setPhone(userInfo.getPhone());
                calendarParams.setUserId(userInfo.getUserId());
            }
        } else {
            url = ApiUrls.LONG_RENT_CALENDAR;
            calendarParams.setCityOperatorId(cityOperatorId);
            calendarParams.setBeginTime(beginTime);
            calendarParams.setEndTime(endTime);
        }

        NetworkManager.getInstance().sendRequest(calendarParams, url
                , CalendarResponse.class, new ResultCallBack<CalendarResponse>() {

                    @Override
                    public void onDataReturn(CalendarResponse response) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isSuccess(response)
                                && response.getData() != null) {
                            final CalendarBean calendarBean = response.getData();

                            // Each group list gets one more entry per successful load, and the
                            // single-time lists are replaced.
                            if (calendarBean.getP12() != null) {
                                firstPickTimes = calendarBean.getP12().getP12_1();
                                firstPickTimeGroups.add(calendarBean.getP12().getP12_2());

                                secondPickTimes = calendarBean.getP12().getP12_3();
                                secondPickTimeGroups.add(calendarBean.getP12().getP12_4());
                            }
                            today = calendarBean.getToday();
                            todayTimeList = calendarBean.getTodayTimeList();
                            everyDayTimeList = calendarBean.getEveryDayTimeList();
                            rentDescUrl = calendarBean.getRentDesUrl();
                            // The day limits arrive as strings and are parsed here; the maximum is
                            // also shown in the bottom bar.
                            minDays = Integer.valueOf(calendarBean.getLestDays());
                            maxDays = Integer.valueOf(calendarBean.getMostDays());
                            mostDaysText.setText("最长租期为" + maxDays + "天");
                            earliestDays = Integer.valueOf(calendarBean.getEarliEstDay());
                            // Passed on to the adapter as its first-day offset.
                            int minDayOffset = calendarBean.getTodayInt();
                            ArrayList<CalendarActivityBean> monthActivity = calendarBean.getMonthActivity();
                            ArrayList<CalendarPriceBean> calendarPriceBeans = calendarBean.getCalendarPriceList();
                            monthList = new ArrayList<>();
                            // 这里我希望在monthList加入一个月份的Bean
                            Calendar calendar = Calendar.getInstance();
                            // P1 is read by fixed positions (year 0-4, month 5-7, day 8-10), so it
                            // must be "yyyy-MM-dd"; Calendar months are zero-based, hence the -1.
                            String P1 = calendarBean.getP1();
                            calendar.set(Integer.valueOf(P1.substring(0, 4)), Integer
                                            .valueOf(P1.substring(5, 7)) - 1,
                                    Integer.valueOf(P1.substring(8, 10)));
                            // 查看开始日期结束日期的
                            try {
                                // Adds intervalMonth + 1 entries so that both the P1 and P2 months
                                // are shown. If getMonthSpace returns 3, four months are built.
                                // Each pass records the current year and month and then advances
                                // one month, and Calendar moves past December into January of the
                                // next year.
                                int intervalMonth = DateUtils.getMonthSpace(
                                        calendarBean.getP1().substring(0, 7), calendarBean
                                                .getP2().substring(0, 7));
                                int year, month;
                                // 添加一个月份显示界面，所以加1
                                for (int i = 0; i < intervalMonth + 1; i++) {
                                    // 先知道开始的年和月，之后进行一个循环，让它不断地加一，从而得到中间的一年
                                    year = calendar.get(Calendar.YEAR);
                                    month = calendar.get(Calendar.MONTH) + 1;
                                    calendar.add(Calendar.MONTH, 1);
                                    MonthTimeEntity monthTimeEntity = new MonthTimeEntity(year, month);
                                    monthList.add(monthTimeEntity);

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Removing the dashes gives a number of the form year*10000 +
                            // month*100 + day; the scroll call below reads the year and month back
                            // with /10000 and %10000/100.
                            long startDateLong = Long.valueOf((calendarBean.getP1()).replace("-", ""));
                            long endDateLong = Long.valueOf((calendarBean.getP2()).replace("-", ""));
                            calendarView.setItemViewCacheSize(0);
                            // An extension's end defaults to beginTime plus minDays. The result is
                            // cut down to that yyyyMMdd number and split into parts: day is the
                            // last two digits, month is %10000/100, and year is /10000. For a
                            // number ending in 0709, that gives month 7, day 9.
                            if (isReRent) {
                                try {
                                    endTime = DateUtils.addDays(minDays, beginTime);
                                    long l = Long.parseLong(endTime.replace("-", "").replace("00:00:00", "").trim());
                                    AppConstants.DAY_TIME_END = new DayTimeEntity(-1, -1, -1, -1, false, "", "");
                                    AppConstants.DAY_TIME_END.setDay((int) (l % 10000 % 100%100));
                                    AppConstants.DAY_TIME_END.setMonth((int) (l % 10000 / 100));
                                    AppConstants.DAY_TIME_END.setYear((int) (l / 10000));
                                    // The month position is the number of months from the start
                                    // entity's month to the end month.
                                    AppConstants.DAY_TIME_END.setMonthPosition(getMonthOffset(AppConstants.DAY_TIME.getYear(), AppConstants.DAY_TIME.getMonth()
                                            , AppConstants.DAY_TIME_END.getYear(), AppConstants.DAY_TIME_END.getMonth()));

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter gets the displayable range, current selection,
                            // activities, prices and mode, then the day limits and the shared
                            // start/end entities.
                            calendarAdapter = new CalendarMonthAdapter(startDateLong, endDateLong, beginTime, endTime, choseActivityId, monthList, monthActivity, calendarPriceBeans, true, MonthTimeActivity.this, isReRent);
                            calendarAdapter.setMinDayOffset(minDays);
                            calendarAdapter.setMaxDayOffset(maxDays);
                            calendarAdapter.setFirstDayOffset(minDayOffset);
                            calendarAdapter.setStartEntity(AppConstants.DAY_TIME);
                            calendarAdapter.setEndEntity(AppConstants.DAY_TIME_END);
                            calendarView.setAdapter(calendarAdapter);
                            // Scrolls to the row of the begin month, counted from the month of P1.
                            // From month 11 to month 1 of the next year the position is 12 + 1 -
                            // 11 = 2. It then shifts by 40dp times (begin month % 7); month 9
                            // gives 2 × 40dp.
                            scrollToMonth(layoutManager, calendarView, getMonthOffset((int) (startDateLong / 10000), (int) ((startDateLong % 10000) / 100), Integer.valueOf(beginTime.substring(0, 4)), Integer.valueOf((beginTime).substring(5, 7))), DensityUtils.dipToPx(MonthTimeActivity.this,40)*(Integer.valueOf((beginTime).substring(5, 7))%7));
                        }
                    }

                    @Override
                    public void onError(com.android.volley.VolleyError error, String s) {
                        dismissLoading();
                        super.onError(error, s);
                    }

                });
    }

    /**
     * 滚动到当前月
     *
     * @param manager
     * @param recyclerView
     * @param position
     * @param top top距离top的偏移量
     */
    public static void scrollToMonth(LinearLayoutManager manager, RecyclerView recyclerView, int position, int top) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            int top1 = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0, top1);
        } else {
            recyclerView.scrollToPosition(position);
        }
        recyclerView.scrollBy(0, top);
    }

    /**
     * Signed month difference: from month 3 to month 5 of the same year is 2, and from month 11 to
     * month 2 of the next year is 12 + 2 - 11 = 3. The same-year branch gives the same result as
     * the general formula.
     */
    private int getMonthOffset(int startYear,
                               int startMonth, int endYear, int endMonth) {
        if (startYear == endYear) {
            return endMonth - startMonth;
        } else {
            return 12 * (endYear - startYear) + endMonth - startMonth;
        }

    }


    /**
     * Shows the pickup-time picker for the given lists. A chosen time is checked against the
     * allowed window for the start day by comparing "HH:mm" as integers without the colon ("09:30"
     * → 930, "18:00" → 1800). Rejected times show a toast and return with the dialog still open.
     * An accepted time is sent to all listeners, and then the dialog and this screen close.
     */
    private void showTakeCarTimeDialog(ArrayList<String> times, ArrayList<ArrayList<String>> timeGroup) {
        final TakeCarTimeDialog takeCarTimeDialog = new TakeCarTimeDialog(
                this, "选择取车时间", times, timeGroup);
        takeCarTimeDialog.show();
        takeCarTimeDialog.setInvoicePickListener(new TakeCarTimeDialog.InvoicePickListener() {
            @Override
            public void onChoose(String time) {
                RentCarTimeInfo rentCarTimeInfo = new RentCarTimeInfo();
                // The same suffix-stripped comparison as in onClick decides whether today's window
                // or the every-day window applies.
                if (beginTime.replace("00:00:00", "").trim().equals(today)) {
                    if (todayTimeList == null || todayTimeList.size() <= 0) {
                        ToastUtils.show(MonthTimeActivity.this,
                                "当日可选取车时段已过");
                        return;
                    }
                    if (Integer.valueOf(todayTimeList.get(0).replace(":", ""))
                            .intValue() > Integer.valueOf(time.replace(":", ""))
                            .intValue()) {
                        ToastUtils.show(MonthTimeActivity.this,
                                "可选取车时间最早为" + todayTimeList.get(0) + "，请重新选择");
                        return;
                    } else if (Integer.valueOf(todayTimeList
                            .get(todayTimeList.size() - 1).replace(":", ""))
                            .intValue() < Integer.valueOf(time.replace(":", "")).intValue()) {
                        ToastUtils.show(MonthTimeActivity.this,
                                "可选取车时间最晚为" + todayTimeList.get(todayTimeList.size() - 1) + "，请重新选择");
                        return;
                    } else {
                        rentCarTimeInfo.setPickTime(time);
                    }
                } else {
                    if (everyDayTimeList == null || everyDayTimeList.size() <= 0) {
                        ToastUtils.show(MonthTimeActivity.this,
                                "当日可选取车时段已过");
                        return;
                    }
                    if (Integer.valueOf(everyDayTimeList.get(0).replace(":", ""))
                            .intValue() > Integer.valueOf(time.replace(":", ""))
                            .intValue()) {
                        ToastUtils.show(MonthTimeActivity.this,
                                "可选取车时间最早为" + everyDayTimeList.get(0) + "，请重新选择");
                        return;
                    } else if (Integer.valueOf(everyDayTimeList
                            .get(everyDayTimeList.size() - 1).replace(":", ""))
                            .intValue() < Integer.valueOf(time.replace(":", ""))
                            .intValue()) {
                        ToastUtils.show(MonthTimeActivity.this,
                                "可选取车时间最晚为" + everyDayTimeList.get(everyDayTimeList.size() - 1) + "，请重新选择");
                        return;
                    } else {
                        rentCarTimeInfo.setPickTime(time);
                    }
                }
                // The result carries date-only strings, so the midnight suffix is removed.
                rentCarTimeInfo.setStartDate(beginTime.replace("00:00:00", "").trim());
                rentCarTimeInfo.setEndDate(endTime.replace("00:00:00", "").trim());
                // The activity id is whatever the adapter holds as selected at this moment.
                rentCarTimeInfo.setActivityId(calendarAdapter.getSelectedId());

                // Every registered listener receives the same RentCarTimeInfo object.
                if (ListenerHub.getInstance().getLongRentTimeSelectListeners() != null) {
                    for (OnLongRentTimeSelectListener eachListener : ListenerHub.getInstance().getLongRentTimeSelectListeners()) {
                        eachListener.onTimeSelected(rentCarTimeInfo);
                    }
                }
                takeCarTimeDialog.dismiss();
                finish();
            }

            @Override
            public void onDismiss(Object obj) {
                takeCarTimeDialog.dismiss();
            }

        });

    }

    /**
     * Left-pads values under 10 with one zero: 5 gives "05", and 12 stays "12".
     */
    private String formatTwoDigits(int value) {
        String result = "";
        if (value < 10) {
            result = "0" + value;
        } else {
            result = String.valueOf(value);
        }
        return result;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the guarded registration in initViews.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }
}
