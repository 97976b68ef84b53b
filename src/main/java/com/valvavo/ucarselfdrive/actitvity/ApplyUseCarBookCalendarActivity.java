/*
 * Shows a booking calendar for one car: a strip of five day cells and a list of booking records
 * fetched for the selected day. initViews builds the strip from the current time and then requests
 * data for that moment. Each successful response fills the record list, the car info block and the
 * rent/maintenance label, and stores the bookable window in canStartTime and endTime. The first
 * successful response rebuilds the strip from canStartTime, and every rebuild disables cells past
 * endTime's day. Tapping an unselected cell selects it and sends a new request, and the full
 * calendar opens only once both window bounds are known.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.ExtraListener;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.DensityUtils;
import com.valvavo.ucarselfdrive.adapter.ApplyRecordAdapter;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.ViewForApplyCarInfoInclude;
import com.valvavo.ucarselfdrive.bean.request.ApplyUseCarBookCalendarRequest;
import com.valvavo.ucarselfdrive.bean.response.ApplyUseCarBookCalendarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApplyUseCarBookCalendarActivity extends BaseActivity {
    private TextView titleView;
    private LinearLayout calendarContainer;
    private XListView listView;
    private ApplyRecordAdapter adapter;
    private String carId;
    private ViewForApplyCarInfoInclude carInfoView;
    private LinearLayout showCalendarLayout, emptyLayout;
    private TextView rentLabel;
    /**
     * Maps each day cell in the strip to the time it stands for; it is cleared and refilled on
     * every rebuild and is the only source of a cell's time in the click handler.
     */
    private HashMap<View, Long> viewTimeMap = new HashMap<>();
    /**
     * Set after the first successful response so the rebuild from canStartTime happens once; later
     * responses leave the strip alone.
     */
    private boolean initialLoaded = false;
    /**
     * Time of the currently selected cell, passed to the full calendar as its initial time; it is
     * 0 until the strip is first built.
     */
    private long selectedTime = 0;
    /**
     * Bookable window from the last successful response; 0 means not yet known, which keeps the
     * full calendar closed and disables no cells.
     */
    private long canStartTime = 0, endTime = 0;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_usecar_book_calendar;
    }

    @Override
    public void initViews() {
        // Sent with every calendar request; a missing extra leaves it null.
        carId = getIntent().getStringExtra("car_id");
        adapter = new ApplyRecordAdapter(this);
        calendarContainer = (LinearLayout) findViewById(R.id.ll_cadendar_view_contain);
        listView = (XListView) findViewById(R.id.xlv_view);
        showCalendarLayout = (LinearLayout) findViewById(R.id.ll_show_calendar);
        listView.setAdapter(adapter);
        rentLabel = (TextView) findViewById(R.id.tv_in_rent_lable);
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_list_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("预订日历");
        long curTime = System.currentTimeMillis();
        //  initial instance the calendar
        loadCalendarDays(curTime, true);

        // Created before the first request is sent, because the response callback fills it.
        carInfoView = new ViewForApplyCarInfoInclude(this, getContentView());
        requestCarCalendar(curTime);
    }

    private void loadCalendarDays(long curTime, boolean addClickListener) {
        // Both the map and the container are emptied, so cells from an earlier strip keep no
        // selection or time.
        viewTimeMap.clear();
        calendarContainer.removeAllViews();
        for (int index = 0; index < 5; index++) {
            LinearLayout dayLayout = (LinearLayout) View.inflate(this, R.layout.apply_use_car_cadenlar_title_time_layout, null);
            calendarContainer.addView(dayLayout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayLayout.getLayoutParams();
            // Zero width with weight 1 splits the container's width evenly across the five cells.
            layoutParams.weight = 1;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = 0;
            layoutParams.leftMargin = DensityUtils.dp2px(getApplicationContext(), 6);
            dayLayout.setLayoutParams(layoutParams);
            TextView monthAndDay = (TextView) dayLayout.findViewById(R.id.tv_month_and_day);
            TextView weekTextView = (TextView) dayLayout.findViewById(R.id.tv_week);
            // Each cell is index whole days after curTime and keeps curTime's time of day; the
            // product is int arithmetic, 86,400,000 × 4 = 345,600,000 for the last cell, which
            // fits, while 25 or more cells would overflow.
            long time = curTime + 24 * 60 * 60 * 1000 * index;
            String monthAndDayString = DateUtils.format(time, DateUtils.MONTH_DAY_FORMAT);
            String weekString = DateUtils.format(time, DateUtils.WEEK_FORMAT);
            monthAndDay.setText(monthAndDayString);
            weekTextView.setText(weekString);
            viewTimeMap.put(dayLayout, time);
            // With listeners on, the first cell becomes the selection, so every rebuild resets
            // selectedTime to curTime; the rebuild itself sends no request.
            if (addClickListener) {
                if (index == 0) {
                    dayLayout.setSelected(true);
                    selectedTime = time;
                }
                bindDayClick(dayLayout);
            }

            // 设定结束时间后，剩余时间的不允许点击
            if (0 != endTime && (DateUtils.getDayStart(time) > DateUtils.getDayStart(endTime))) {
                dayLayout.setEnabled(false);
            }
        }
    }

    /**
     * 标记时间
     */
    private void bindDayClick(LinearLayout dayLayout) {
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the already selected cell does nothing, so the request is not repeated.
                boolean selected = v.isSelected();
                if (!selected) {
                    // mark the selected day
                    for (Iterator<Map.Entry<View, Long>> it = viewTimeMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<View, Long> item = it.next();
                        View selectedView = item.getKey();
                        // Keys are compared by reference; the loop deselects every other cell, and
                        // only the tapped one updates selectedTime and triggers a request with its
                        // stored time.
                        if (selectedView == v) {
                            selectedView.setSelected(true);
                            selectedTime = viewTimeMap.get(v);
                            requestCarCalendar(viewTimeMap.get(v));
                        } else {
                            selectedView.setSelected(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        showCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplyUseCarBookCalendarActivity.this, CalendarChooseActivity.class);
                // The chooser gets the current selection plus the bookable window; until a
                // successful response supplies a nonzero start and end, the tap is ignored.
                intent.putExtra("INIT_TIME_MILLS", selectedTime);
                if (0 != canStartTime && 0 != endTime) {
                    intent.putExtra("INIT_START_TIME_MILLS", canStartTime);
                    intent.putExtra("INIT_END_TIME_MILLS", endTime);
                    startActivity(intent);
                }
            }
        });

        // A time reported through ListenerHub rebuilds the strip starting at that time and selects
        // its first cell.
        ListenerHub.getInstance().setLibraryManagerListener(new ExtraListener() {
            @Override
            public void onTimeChanged(long time) {
                loadCalendarDays(time, true);
            }
        });
    }

    /**
     * get information from net
     * @param applyDate
     */
    private void requestCarCalendar(long applyDate) {
        // User fields are set only for a logged-in session; otherwise the request carries just the
        // car and the time.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ApplyUseCarBookCalendarRequest request = new ApplyUseCarBookCalendarRequest();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            request.setPhone(userInfo.getPhone());
            request.setUserId(userInfo.getUserId());
        }
        request.setCarId(carId);
        // The time is sent as the decimal string of its milliseconds.
        request.setBeginTime(String.valueOf(applyDate));

        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.APPLY_USE_CAR_BOOK_CALENDAR, ApplyUseCarBookCalendarResponse.class, new ResultCallBack<ApplyUseCarBookCalendarResponse>() {
            @Override
            public void onDataReturn(ApplyUseCarBookCalendarResponse applyUseCarBookCalendarResponse) {
                // The list is cleared before any check, so a failed request leaves an empty list
                // rather than the previous day's records.
                adapter.setData(null);
                adapter.notifyDataSetChanged();
                dismissLoading();

                // The empty view is shown here even when the response is a failure, because the
                // return below skips the branch that would hide it.
                if (applyUseCarBookCalendarResponse.getData() == null
                        || applyUseCarBookCalendarResponse.getData().getRecoders() == null || applyUseCarBookCalendarResponse.getData().getRecoders().isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // On failure, canStartTime, endTime, the car info and the label keep their values
                // from the last success.
                if (!NetworkManager.getInstance().isSuccess(applyUseCarBookCalendarResponse) || applyUseCarBookCalendarResponse.getData() == null) {
                    return;
                }

                canStartTime = applyUseCarBookCalendarResponse.getData().getCanStartCalendarTime();
                endTime = applyUseCarBookCalendarResponse.getData().getEndCalendarTime();

                carInfoView.setData(applyUseCarBookCalendarResponse.getData().getCarinfo());
                adapter.setData(applyUseCarBookCalendarResponse.getData().getRecoders());
                adapter.notifyDataSetChanged();
                // Only this branch can hide the empty view again once records arrive.
                if (applyUseCarBookCalendarResponse.getData().getRecoders() == null || applyUseCarBookCalendarResponse.getData().getRecoders().isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // Rent mode takes priority over maintenance mode; with no car info the label is
                // hidden.
                if (applyUseCarBookCalendarResponse.getData().getCarinfo() != null && applyUseCarBookCalendarResponse.getData().getCarinfo().isInRentMode()) {
                    rentLabel.setVisibility(View.VISIBLE);
                    rentLabel.setText("租赁中");
                } else if (applyUseCarBookCalendarResponse.getData().getCarinfo() != null && applyUseCarBookCalendarResponse.getData().getCarinfo().isInMaintionMode()) {
                    rentLabel.setVisibility(View.VISIBLE);
                    rentLabel.setText("维护中");
                } else {
                    rentLabel.setVisibility(View.GONE);
                }
                // The first success moves the strip to canStartTime and applies endTime; the new
                // first cell becomes selectedTime without a fresh request.
                if (!initialLoaded) {
                    loadCalendarDays(canStartTime, true);
                    initialLoaded = true;
                }
            }
        });
    }
}
