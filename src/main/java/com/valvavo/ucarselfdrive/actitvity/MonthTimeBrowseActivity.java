/*
 * A read-only price calendar for a rental period picked on another screen. initViews reads the
 * city operator, car type and selected period from the intent and shows the start and end days.
 * When a period is present, it requests calendar prices. The response builds one month entry per
 * month from P1 to P2, sets up the adapter and scrolls to the start date's month. initData
 * registers a listener in ListenerHub that stores the first and last selected days in
 * AppConstants, then refreshes the adapter once the RecyclerView is not laying out. Tapping the
 * bottom bar hands the current selection to MonthTimeActivity and closes this screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.manager.AnalyticsManager;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.adapter.CalendarMonthAdapter;
import com.valvavo.ucarselfdrive.bean.CalendarActivityBean;
import com.valvavo.ucarselfdrive.bean.CalendarBean;
import com.valvavo.ucarselfdrive.bean.CalendarPriceBean;
import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;
import com.valvavo.ucarselfdrive.bean.request.CalendarParams;
import com.valvavo.ucarselfdrive.bean.response.CalendarResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnDataFirstListener;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 只显示时间的日历，并且显示时间信息
 */
public class MonthTimeBrowseActivity extends BaseActivity implements View.OnClickListener {

  private ImageButton backButton;
  private TextView titleView;
  private View titleUnderLine;
  private LinearLayout bottomBar;
  private TextView startDateView;
  private TextView stopDateView;
  private RecyclerView calendarView;
  private LinearLayoutManager layoutManager;
  private CalendarMonthAdapter calendarAdapter;
  /**
   * Stays empty when the intent has no such extra, and is then sent as is in the price request.
   */
  private String cityOperatorId = "";
  private String carTypeId = "";
  private RentCarTimeInfo selectedTimeInfo;
  /**
   * Rebuilt from scratch on each successful price response, one entry per calendar month shown.
   */
  private ArrayList<MonthTimeEntity> monthList;

  @Override public int getHeaderLayoutId() {
    return R.layout.base_title;
  }

  @Override public int getContentLayoutId() {
    return R.layout.activity_browse_calandar;
  }

  @Override public void initViews() {
    backButton = (ImageButton) findViewById(R.id.ib_title_left);
    titleView = (TextView) findViewById(R.id.tv_title);
    titleUnderLine = findViewById(R.id.title_under_line);
    titleView.setText("价格日历");
    titleUnderLine.setVisibility(View.GONE);
    startDateView = (TextView) findViewById(R.id.plan_time_txt_start);
    stopDateView = (TextView) findViewById(R.id.plan_time_txt_stop);
    bottomBar = (LinearLayout) findViewById(R.id.lin_bottom);
    calendarView = (RecyclerView) findViewById(R.id.plan_time_calender);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    calendarView.setLayoutManager(layoutManager);
    if (getIntent().hasExtra("cityOperatorId")) {
      cityOperatorId = getIntent().getStringExtra("cityOperatorId");
    }
    if (getIntent().hasExtra("carTypeId")) {
      carTypeId = getIntent().getStringExtra("carTypeId");
    }
    if (getIntent().hasExtra("selectRentCarTimeInfo")) {
      selectedTimeInfo = (RentCarTimeInfo) getIntent().getSerializableExtra("selectRentCarTimeInfo");
      // MM-dd 显示为 MM月dd日
      startDateView.setText(selectedTimeInfo.getStartDate().substring(5, selectedTimeInfo.getStartDate().length()).replace("-","月")+"日");

      // The date is in yyyy-MM-dd form, so substring(5) drops "yyyy-" and the rest becomes MM月dd日.
      stopDateView.setText(selectedTimeInfo.getEndDate().substring(5, selectedTimeInfo.getEndDate().length()).replace("-","月")+"日");
    }
    // Without a selected period no request is made, so the calendar never gets an adapter.
    if (selectedTimeInfo != null) {
      setupNetworkListeners();
    }
  }

  @Override public void initData() {
    backButton.setOnClickListener(this);
    bottomBar.setOnClickListener(this);

    // The listener may be called with only one end of the range. Each non-null end is kept in the
    // static AppConstants fields, so a value from an earlier call counts until the other end
    // arrives. The refresh starts only once both are set.
    ListenerHub.getInstance().setDataFirstListener(new OnDataFirstListener() {
      @Override public void onFirsted(DayTimeEntity datamin, DayTimeEntity datamax) {
        // The Handler is bound to the looper of the thread that runs the callback, and
        // waitForLayout keeps posting to it.
        Handler handler = new Handler();
        if (datamin != null) {
          AppConstants.DAY_TIME = datamin;
        }
        if (datamax != null) {
          AppConstants.DAY_TIME_END = datamax;
        }
        if (AppConstants.DAY_TIME != null && AppConstants.DAY_TIME_END != null) {
          waitForLayout(handler);
        }
      }
    });
  }

  /**
   * Reposts itself until the RecyclerView is not computing a layout, because RecyclerView rejects
   * change notifications during layout. It relies on calendarAdapter having been created by the
   * price response.
   */
  protected void waitForLayout(final Handler handler) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (!calendarView.isComputingLayout()) {
          // The listener is cleared before the refresh, so the refresh runs once and later
          // onFirsted events are not delivered here.
          ListenerHub.getInstance().setDataFirstListener(null);
          calendarAdapter.notifyDataSetChanged();
        } else {
          waitForLayout(handler);
        }
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lin_bottom:
        //埋点
        AnalyticsManager.getInstance().trackEvent("0000804");
        // Opens the editable calendar with the current city and selection, and finishes this
        // screen so Back does not return to it.
        Intent intent = new Intent(this, MonthTimeActivity.class);
        intent.putExtra("city_operator_id", cityOperatorId);
        if (selectedTimeInfo != null) {
          intent.putExtra("BEGIN_TIME", selectedTimeInfo.getStartDate());
          intent.putExtra("END_TIME", selectedTimeInfo.getEndDate());
          intent.putExtra("choseActivityId", selectedTimeInfo.getActivityId());
        }
        startActivity(intent);
        finish();
        break;
      case R.id.ib_title_left:
        finish();
        break;
    }
  }

  private void setupNetworkListeners() {
    showLoading("");
    CalendarParams params = new CalendarParams();
    params.setCityOperatorId(cityOperatorId);
    // Both begin and end times use the same pick time, appended after a space to each date.
    params.setBeginTime(selectedTimeInfo.getStartDate() + " " + selectedTimeInfo.getPickTime());
    params.setEndTime(selectedTimeInfo.getEndDate() + " " + selectedTimeInfo.getPickTime());
    params.setCarTypeId(carTypeId);
    params.setSendCarService(selectedTimeInfo.getSendCarService());
    params.setTakeCarService(selectedTimeInfo.getTakeCarService());
    NetworkManager.getInstance()
        .sendRequest(params, ApiUrls.CALENDAR_PRICE_URL, CalendarResponse.class,
            new ResultCallBack<CalendarResponse>() {
              @Override public void onDataReturn(CalendarResponse response) {
                dismissLoading();
                // On failure or missing data only the spinner is dismissed, and no adapter is set.
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                  CalendarBean data = response.getData();
                  ArrayList<CalendarActivityBean> monthActivityList = data.getMonthActivity();
                  ArrayList<CalendarPriceBean> priceList = data.getCalendarPriceList();
                  monthList = new ArrayList<>();
                  Calendar calendar = Calendar.getInstance();
                  String summaryBegin = data.getP1();
                  // P1 is read as yyyy-MM-dd from fixed offsets. The month is taken from
                  // characters 5 to 7 and made zero-based for Calendar.
                  int year = Integer.valueOf(summaryBegin.substring(0, 4));
                  int month = Integer.valueOf(summaryBegin.substring(5, 7)) - 1;//月份从0开始算
                  int day = Integer.valueOf(summaryBegin.substring(8, 10));
                  calendar.set(year, month, day);
                  try {

                    // The count is one more than getMonthSpace's result for the two yyyy-MM
                    // prefixes, and that is how many consecutive months the loop emits from P1's
                    // month.
                    int monthSize = DateUtils.getMonthSpace(data.getP1().substring(0, 7),
                        data.getP2().substring(0, 7));
                    ++monthSize;
                    // Each pass records the year and 1-based month, then moves one month on.
                    // Starting in month 12 of year Y, it records (Y, 12) and moves to month 1 of
                    // Y+1. Calendar.add clamps the day of month, so a start on day 31 still lands
                    // in the next month.
                    for (int i = 0; i < monthSize; i++) {
                      int yearCache = calendar.get(Calendar.YEAR);
                      int monthCache = calendar.get(Calendar.MONTH) + 1;
                      calendar.add(Calendar.MONTH, 1);
                      monthList.add(new MonthTimeEntity(yearCache, monthCache));
                    }
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }
                  // Removing the dashes turns a yyyy-MM-dd date into the number yyyyMMdd. Further
                  // down, /10000 yields the year and %10000/100 the month.
                  long todayMonth = Long.valueOf(data.getP1().replace("-", ""));
                  long endMonth = Long.valueOf(data.getP2().replace("-", ""));
                  calendarAdapter =
                      new CalendarMonthAdapter(todayMonth, endMonth, selectedTimeInfo.getStartDate(),
                          selectedTimeInfo.getEndDate(), selectedTimeInfo.getActivityId(),
                          monthList, monthActivityList, priceList, false,
                          MonthTimeBrowseActivity.this, false);
                  calendarView.setAdapter(calendarAdapter);
                  // The target position is the number of months from P1's month to the selected
                  // start month, which is that month's index in monthList.
                  scrollToPosition(layoutManager, calendarView, monthsBetween((int) (todayMonth / 10000),
                      (int) (todayMonth % 10000 / 100),
                      Integer.valueOf(selectedTimeInfo.getStartDate().substring(0, 4)),
                      Integer.valueOf(selectedTimeInfo.getStartDate().substring(5, 7))));
                }
              }
            });
  }

  /**
   * Counts whole months between two year and 1-based month pairs. From year 1 month 11 to year 2
   * month 2 it gives 12 + 2 − 11 = 3. The same-year branch gives the same result as the general
   * formula.
   */
  private int monthsBetween(int beginYear, int beginMonth, int endYear, int endMonth) {
    if (beginYear == endYear) {
      return endMonth - beginMonth;
    } else {
      return (endYear - beginYear) * 12 + endMonth - beginMonth;
    }
  }

  /****
   * 滚动到指定位置
   */
  public static void scrollToPosition(LinearLayoutManager linearLayoutManager,
      RecyclerView recyclerView, int m) {
    // A target at or above the first visible row, or below the last, is jumped to directly. A
    // visible target is scrolled by its child's top offset so it lands at the top. getChildAt
    // indexes only attached children, hence m − firstItem.
    int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
    int lastItem = linearLayoutManager.findLastVisibleItemPosition();
    if (m <= firstItem) {
      recyclerView.scrollToPosition(m);
    } else if (m <= lastItem) {
      int top = recyclerView.getChildAt(m - firstItem).getTop();
      recyclerView.scrollBy(0, top);
    } else {
      recyclerView.scrollToPosition(m);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
