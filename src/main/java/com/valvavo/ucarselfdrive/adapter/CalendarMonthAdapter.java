/*
 * Shows a scrolling list of calendar months for picking a date range, one row per entry in months.
 * Each bind adds up to three tappable labels for activities whose month field matches the row and
 * records them in the shared activities list. It then builds the row's day cells (leading blanks,
 * price, note, activity flag) and hands them, with that same list, to a new CalendarSelectAdapter.
 * Tapping a label toggles it as the selected activity, writes the matching start and end dates
 * into AppConstants.DAY_TIME and DAY_TIME_END, and posts an UpdataCalendar event. The offset and
 * entity setters need to run before binding or tapping, since both read those fields.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.bean.ActivityBean;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.MonthTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.ui.view.plantime.PlanTimeViewHolder;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.bean.CalendarActivityBean;
import com.valvavo.ucarselfdrive.bean.CalendarPriceBean;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The click handlers read selectedId, startEntity, endEntity and the min and max offsets, which
 * are shared across all rows, so a tap in one month row changes what taps in any other row see.
 */
public class CalendarMonthAdapter extends RecyclerView.Adapter<PlanTimeViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MonthTimeEntity> months;
    private ArrayList<CalendarActivityBean> activityList;
    private ArrayList<CalendarPriceBean> priceList;
    /**
     * Passed to each day adapter as its minimum rerent date on every bind, so a change takes
     * effect on the next bind.
     */
    private int firstDayOffset;
    /**
     * When false, label taps return at once; the flag is also passed to each day adapter.
     */
    private boolean enabled;
    /**
     * Holds one entry per activity id, filled during binding and shared by reference with every
     * day adapter; each entry holds the label TextView from its most recent bind, which the click
     * handler restyles.
     */
    public List<ActivityBean> activities = new ArrayList<>();
    /**
     * Id of the activity whose label is drawn as selected; set to an empty string on deselect.
     */
    private String selectedId = "";
    /**
     * Dates put back into AppConstants when a label is deselected in single mode; they are set
     * only through the setters, which store copies.
     */
    public DayTimeEntity startEntity, endEntity;
    /**
     * In single mode a tap never writes the start date except on deselect, and saved entities are
     * restored instead of clearing to sentinel values.
     */
    private boolean singleMode = false;
    /**
     * Inclusive day bounds between startDateText and an activity's end for taking that end as the
     * end date; both default to 0, which accepts only a same-day end.
     */
    private int minDayOffset = 0;// 最小时长
    private int maxDayOffset = 0;// 最大时长
    /**
     * Text forms of the range; startDateText is parsed as the base for counting days to an
     * activity's end.
     */
    private String startDateText, endDateText;
    /**
     * Read as yyyyMMdd numbers in the click handler, e.g. 20240315; endDate is only passed on to
     * day adapters.
     */
    long startDate = 0, endDate = 0;

    /**
     * The long parameters startTime and rerentTime fill the fields startDate and endDate, while
     * the string parameters named startDate and endDate fill the text fields.
     */
    public CalendarMonthAdapter(long startTime, long rerentTime, String startDate, String endDate, String selectedID, ArrayList<MonthTimeEntity> months, ArrayList<CalendarActivityBean> activityList, ArrayList<CalendarPriceBean> priceList, boolean enabled, Context context, boolean singleMode) {
        this.months = months;
        this.context = context;
        this.startDate = startTime;
        this.endDate = rerentTime;
        this.activityList = activityList;
        this.priceList = priceList;
        this.startDateText = startDate;
        this.endDateText = endDate;
        this.enabled = enabled;
        this.selectedId = selectedID;
        this.singleMode = singleMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PlanTimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_recycler_timeplan, viewGroup, false);
        PlanTimeViewHolder mPlanTimeViewHolder = new PlanTimeViewHolder(mView, context);
        return mPlanTimeViewHolder;
    }

    @Override
    public void onBindViewHolder(PlanTimeViewHolder viewHolder, int position) {
        MonthTimeEntity monthTime = months.get(position);
        viewHolder.monthTxt.setText(monthName(monthTime.getMonth()));
        viewHolder.activityLayout.setTag(position);
        viewHolder.monthTxt.setTag(position);
        // Rows are recycled, so tags are reset and the old labels removed before the row is
        // rebuilt.
        viewHolder.activityLayout.removeAllViews();
        if (activityList != null && activityList.size() > 0) {
            for (CalendarActivityBean activityBean : activityList) {
                String month = activityBean.getP3_4();
                // Only the zero-padded month is compared, so an activity marked for March matches
                // every March row whatever its year.
                if (twoDigits(monthTime.getMonth()).equals(month)) {
                    LinearLayout activityView = (LinearLayout) inflater.inflate(R.layout.item_activity_background, null);
                    final TextView tvName = activityView.findViewById(R.id.tv_activity_name);
                    tvName.setText(activityBean.getP3_2());
                    final ActivityBean activity = new ActivityBean();
                    // The activity's day list holds yyyy-MM-dd strings; the first is taken as its
                    // start and the last as its end, so the list has to be non-empty and in date
                    // order.
                    activity.setStartYear(Integer.valueOf(activityBean.getP3_3().get(0).substring(0, 4)));
                    activity.setStartMonth(Integer.valueOf(activityBean.getP3_3().get(0).substring(5, 7)));
                    activity.setStartDay(Integer.valueOf(activityBean.getP3_3().get(0).substring(8, 10)));
                    // Start position is this row's index minus the months from the activity start
                    // to this month, assuming consecutive months: row 2 showing April with a
                    // February start gives 2 - 2 = 0.
                    activity.setStartMonthPosition(position - monthDistance(Integer.valueOf(activityBean.getP3_3().get(0).substring(0, 4)), Integer.valueOf(activityBean.getP3_3().get(0).substring(5, 7)), monthTime.getYear(), monthTime.getMonth()));
                    activity.setEndYear(Integer.valueOf(activityBean.getP3_3().get(activityBean.getP3_3().size() - 1).substring(0, 4)));
                    activity.setEndMonth(Integer.valueOf(activityBean.getP3_3().get(activityBean.getP3_3().size() - 1).substring(5, 7)));
                    activity.setEndDay(Integer.valueOf(activityBean.getP3_3().get(activityBean.getP3_3().size() - 1).substring(8, 10)));
                    // End position counts forward the same way: row 2 showing April with a June
                    // end gives 2 + 2 = 4.
                    activity.setEndMonthPosition(position + monthDistance(monthTime.getYear(), monthTime.getMonth(), Integer.valueOf(activityBean.getP3_3().get(activityBean.getP3_3().size() - 1).substring(0, 4)), Integer.valueOf(activityBean.getP3_3().get(activityBean.getP3_3().size() - 1).substring(5, 7))));

                    activity.setAutoId(activityBean.getP3_1());
                    activity.setAutoId(activityBean.getP3_1());
                    activity.setTextView(tvName);
                    // The label's look follows selectedId on each bind, so a selection survives
                    // rebinding.
                    if (activityBean.getP3_1().equals(selectedId)) {
                        activity.setSelect(true);
                        tvName.setBackgroundResource(R.drawable.fete_background);
                        tvName.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        activity.setSelect(false);
                        tvName.setTextColor(context.getResources().getColor(R.color.color_646464));
                        tvName.setBackgroundResource(R.drawable.un_fete_background);
                    }
                    // 本月已有三个活动时不再添加
                    int cnumActivity = 0;
                    for (ActivityBean activityBean2 : activities) {
                        // Counts activities already recorded as starting in this month and stops
                        // at three, so at most three activity labels are shown per month. The
                        // count covers every bind, including other activities added on earlier
                        // binds of this position; an entry with this activity's id is not counted.
                        if (position == activityBean2.getStartMonthPosition() && !activityBean2.getAutoId().equals(activity.getAutoId()) && 3 == ++cnumActivity) {
                            break;
                        }
                    }
                    if (cnumActivity < 3) {
                        if (activity.getEndMonthPosition() < position && activity.getStartMonthPosition() > position) {
                        } else {
                            // Any earlier entry with the same id is dropped before adding, so the
                            // list keeps one entry per activity and its TextView is the one now on
                            // screen.
                            Iterator<ActivityBean> iterator = activities.iterator();
                            while (iterator.hasNext()) {
                                ActivityBean activityBean2 = iterator.next();
                                if (activityBean2.getAutoId().equals(activity.getAutoId())) {
                                    iterator.remove();
                                }
                            }
                            activities.add(activity);
                            viewHolder.activityLayout.addView(activityView);
                            tvName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Taps do nothing when the adapter is disabled; no event is
                                    // posted.
                                    if (!enabled) {
                                        return;
                                    }

                                    // A second tap on the selected label deselects it.
                                    if (activity.isSelect()) {
                                        activity.setSelect(false);
                                        selectedId = "";
                                        tvName.setBackgroundResource(R.drawable.un_fete_background);
                                        tvName.setTextColor(context.getResources().getColor(R.color.color_646464));
                                        if (!singleMode) {
                                            // Outside single mode the start is reset to zeros and
                                            // the end to -1 in every field.
                                            AppConstants.DAY_TIME.setDay(0);
                                            AppConstants.DAY_TIME.setMonth(0);
                                            AppConstants.DAY_TIME.setYear(0);
                                            AppConstants.DAY_TIME.setMonthPosition(0);
                                            AppConstants.DAY_TIME.setDayPosition(0);
                                            AppConstants.DAY_TIME_END.setDay(-1);
                                            AppConstants.DAY_TIME_END.setMonth(-1);
                                            AppConstants.DAY_TIME_END.setYear(-1);
                                            AppConstants.DAY_TIME_END.setMonthPosition(-1);
                                            AppConstants.DAY_TIME_END.setDayPosition(-1);
                                        } else {
                                            // The shared range gets copies of the adapter's
                                            // entities, so later edits through AppConstants leave
                                            // the saved ones as they were.
                                            AppConstants.DAY_TIME = copyOf(startEntity);
                                            AppConstants.DAY_TIME_END = copyOf(endEntity);
                                        }


                                    } else {
                                        // Selecting marks this label and takes its id; other
                                        // labels are unmarked further down.
                                        activity.setSelect(true);
                                        selectedId = activity.getAutoId();
                                        tvName.setBackgroundResource(R.drawable.fete_background);
                                        tvName.setTextColor(context.getResources().getColor(R.color.white));

                                        // 这个参数用于验证选择范围是否合法
                                        int selectStartIndex = Integer.valueOf(activity.getStartYear() + twoDigits(activity.getStartMonth()) + twoDigits(activity.getStartDay()));
                                        // Both indexes join the year with the zero-padded month
                                        // and day into a yyyyMMdd number, e.g. 2024, 3, 5 gives
                                        // 20240305, so they compare in date order with startDate,
                                        // which is read in the same form below.
                                        int selectEndIndex = Integer.valueOf(activity.getEndYear() + twoDigits(activity.getEndMonth()) + twoDigits(activity.getEndDay()));

                                        // 选择范围在合法范围前
                                        if (selectEndIndex < startDate) {
                                            // The whole activity lies before startDate: the end is
                                            // cleared and the event posted, while the label stays
                                            // selected and selectedId keeps its id.
                                            AppConstants.DAY_TIME_END.setDay(-1);
                                            AppConstants.DAY_TIME_END.setMonth(-1);
                                            AppConstants.DAY_TIME_END.setYear(-1);
                                            AppConstants.DAY_TIME_END.setMonthPosition(-1);
                                            AppConstants.DAY_TIME_END.setDayPosition(-1);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdataCalendar(false));
                                            return;
                                        }
                                        // 拿车时间不是活动第一天，将日期设置成合法范围的第一天
                                        if (!singleMode) {
                                            // Outside single mode the start date becomes the later
                                            // of the activity start and startDate.
                                            if (selectStartIndex < startDate) {
                                                // startDate 20240315 splits into day 15, month 3 and
                                                // year 2024; the day position is left as it was.
                                                AppConstants.DAY_TIME.setDay((int) (startDate % 10000 % 100 % 100));
                                                AppConstants.DAY_TIME.setMonth((int) (startDate % 10000 / 100));
                                                AppConstants.DAY_TIME.setYear((int) (startDate / 10000));
                                                // Month position counts forward from the activity's
                                                // start row to the startDate month: a February start
                                                // at row 1 with startDate in March gives row 2.
                                                AppConstants.DAY_TIME.setMonthPosition(activity.getStartMonthPosition() + monthDistance(activity.getStartYear(), activity.getStartMonth(), (int) (startDate / 10000), (int) (startDate % 10000 / 100)));
                                            } else {
                                                AppConstants.DAY_TIME.setDay(activity.getStartDay());
                                                AppConstants.DAY_TIME.setMonth(activity.getStartMonth());
                                                AppConstants.DAY_TIME.setYear(activity.getStartYear());
                                                AppConstants.DAY_TIME.setMonthPosition(activity.getStartMonthPosition());
                                            }
                                        }

                                        try {
                                            // This local name shadows the endDate field; the
                                            // string is the activity's last day at midnight.
                                            String endDate = twoDigits(activity.getEndYear()) + "-" + twoDigits(activity.getEndMonth()) + "-" + twoDigits(activity.getEndDay()) + " 00:00:00";
                                            long offsetTime = Long.valueOf(DateUtils.parseDate(endDate)) - Long.valueOf(DateUtils.parseDate(startDateText));
                                            // Whole days by truncating division by 86,400,000 ms,
                                            // so 2.5 days gives 2. A ParseException skips every
                                            // branch below, leaving DAY_TIME_END as it was, and
                                            // the event is still posted.
                                            int dayOffset = (int) (offsetTime / (24 * 3600 * 1000));
                                            //活动结束时间在取车时间之后
                                            if (dayOffset >= minDayOffset && dayOffset <= maxDayOffset) {
                                                // The activity end lies inside the allowed span and
                                                // becomes the end date as is. A dayOffset above 0
                                                // but below minDayOffset matches none of the three
                                                // branches and leaves DAY_TIME_END unchanged.
                                                AppConstants.DAY_TIME_END.setDay(activity.getEndDay());
                                                AppConstants.DAY_TIME_END.setMonth(activity.getEndMonth());
                                                AppConstants.DAY_TIME_END.setYear(activity.getEndYear());
                                                AppConstants.DAY_TIME_END.setMonthPosition(activity.getEndMonthPosition());
                                            }
                                            //活动结束时间超出日期范围，将日期调整正确
                                            else if (dayOffset > maxDayOffset) {
                                                // The end date is clamped to startDateText plus
                                                // maxDayOffset days, read back by position from the
                                                // formatted string as year, month and day.
                                                String endDateStr = DateUtils.formatDayOffset(maxDayOffset, startDateText);
                                                AppConstants.DAY_TIME_END.setDay(Integer.parseInt(endDateStr.substring(8, 10)));
                                                AppConstants.DAY_TIME_END.setMonth(Integer.parseInt(endDateStr.substring(5, 7)));
                                                AppConstants.DAY_TIME_END.setYear(Integer.parseInt(endDateStr.substring(0, 4)));
                                                // The clamped end's row is found by stepping back
                                                // from the activity's end row: a clamped end in
                                                // March with the activity ending in May at row 4
                                                // gives 4 - 2 = 2.
                                                int distance = monthDistance(AppConstants.DAY_TIME_END.getYear(), AppConstants.DAY_TIME_END.getMonth(), activity.getEndYear(), activity.getEndMonth());
                                                AppConstants.DAY_TIME_END.setMonthPosition(activity.getEndMonthPosition() - distance);
                                            }
                                            //活动结束时间在取车时间之前
                                            else if (dayOffset <= 0) {
                                                // Single mode puts back a copy of the saved end;
                                                // otherwise the end is cleared to -1.
                                                if (singleMode) {
                                                    AppConstants.DAY_TIME_END = copyOf(endEntity);
                                                } else {
                                                    AppConstants.DAY_TIME_END.setDay(-1);
                                                    AppConstants.DAY_TIME_END.setMonth(-1);
                                                    AppConstants.DAY_TIME_END.setYear(-1);
                                                    AppConstants.DAY_TIME_END.setMonthPosition(-1);
                                                    AppConstants.DAY_TIME_END.setDayPosition(-1);
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // Every other recorded activity with a different start or
                                        // end date is unmarked and restyled; entries with
                                        // identical dates keep their state.
                                        for (ActivityBean activityBean2 : activities) {
                                            if (activityBean2.getStartYear() != activity.getStartYear() || activityBean2.getStartMonth() != activity.getStartMonth() || activityBean2.getStartDay() != activity.getStartDay() || activityBean2.getEndDay() != activity.getEndDay() || activityBean2.getEndMonth() != activity.getEndMonth() || activityBean2.getEndYear() != activity.getEndYear()) {
                                                activityBean2.setSelect(false);
                                                activityBean2.getTextView().setTextColor(context.getResources().getColor(R.color.color_646464));
                                                activityBean2.getTextView().setBackgroundResource(R.drawable.un_fete_background);
                                            }
                                        }
                                    }
                                    // Posted after both select and deselect, so listeners see the
                                    // new AppConstants values.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdataCalendar(false));
                                }
                            });
                        }
                    } else {
                        // Once three labels exist for this month, the remaining activities are not
                        // checked for this row.
                        break;
                    }
                }
            }
        }
        // Calendar months are zero-based, hence the minus one; setting day 1 gives the weekday the
        // month starts on.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, monthTime.getYear());
        mCalendar.set(Calendar.MONTH, monthTime.getMonth() - 1);
        mCalendar.set(Calendar.DATE, 1);

        ArrayList<DayTimeEntity> mEntities = new ArrayList<>();

        // DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday (4) gets three blank
        // day-0 cells and a Sunday start gets none.
        for (int i = 0; i < mCalendar.get(Calendar.DAY_OF_WEEK) - 1; i++) {
            mEntities.add(new DayTimeEntity(0, monthTime.getMonth(), monthTime.getYear(), position, false, "", ""));
        }

        // Moving to the first of the next month and back one day gives the month's last date, e.g.
        // 29 for February 2024.
        mCalendar.add(Calendar.MONTH, 1);
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int j = 1; j <= mCalendar.get(Calendar.DATE); j++) {
            String dateString = monthTime.getYear() + "-" + twoDigits(monthTime.getMonth()) + "-" + twoDigits(j);
            // Prices are matched on the same yyyy-MM-dd string the activity lists use.
            CalendarPriceBean calendarPriceBean = findPrice(dateString);
            String price = "", note = "";
            if (calendarPriceBean != null) {
                price = calendarPriceBean.getP6_4();
                note = calendarPriceBean.getP6_2();
            }
            if (hasActivity(dateString)) {
                mEntities.add(new DayTimeEntity(j, monthTime.getMonth(), monthTime.getYear(), position, true, note, price));
            } else {
                mEntities.add(new DayTimeEntity(j, monthTime.getMonth(), monthTime.getYear(), position, false, note, price));
            }
        }
        // A fresh day adapter is built on every bind and gets the same activities list, including
        // the selection flags the label taps set.
        CalendarSelectAdapter adapter = new CalendarSelectAdapter(startDate, endDate, startDateText, endDateText, mEntities, context, activities, enabled, singleMode);
        // firstDayOffset goes in as the minimum rerent date and minDayOffset as the time format
        // value, both read at bind time.
        adapter.setMinRerentDate(firstDayOffset);

        adapter.setTimeFormat(minDayOffset);
        viewHolder.contentRecycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null months list shows no rows.
        return months != null ? months.size() : 0;
    }

    /**
     * True when any activity's day list contains the given yyyy-MM-dd string; a null or empty
     * activityList gives false.
     */
    private boolean hasActivity(String time) {
        if (activityList != null && activityList.size() > 0) {
            for (CalendarActivityBean di : activityList) {
                if (di.getP3_3().contains(time)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry for the date with a non-empty note or price, so blank entries for
     * the same date are passed over; null when none matches.
     */
    private CalendarPriceBean findPrice(String time) {
        if (priceList != null && priceList.size() > 0) {
            for (CalendarPriceBean di : priceList) {
                if ((di.getP6_1().equals(time)) && (!CommonUtils.isEmptyOrNullString(di.getP6_2()) || !CommonUtils.isEmptyOrNullString(di.getP6_4()))) {
                    return di;
                }
            }
        }
        return null;
    }

    /**
     * Pads 0 to 9 with a leading zero, e.g. 3 gives 03; 10 and above are returned unchanged.
     */
    private String twoDigits(int free) {
        return free < 10 ? "0" + free : String.valueOf(free);
    }

    /**
     * Signed month count from the first year and month to the second: 2023-11 to 2024-02 gives 12
     * + 2 - 11 = 3. The same-year branch gives what the general formula would.
     */
    private int monthDistance(int startY, int startM, int staticY, int staticM) {
        if (startY == staticY) return staticM - startM;
        return (staticY - startY) * 12 + staticM - startM;
    }

    /**
     * Maps 1 to 12 to month names, with 0 given the same name as 12; any other value gives an
     * empty string.
     */
    private String monthName(int free) {
        String monthName = "";
        switch (free) {
            case 0:
                monthName = "十二月";
                break;
            case 1:
                monthName = "一月";
                break;
            case 2:
                monthName = "二月";
                break;
            case 3:
                monthName = "三月";
                break;
            case 4:
                monthName = "四月";
                break;
            case 5:
                monthName = "五月";
                break;
            case 6:
                monthName = "六月";
                break;
            case 7:
                monthName = "七月";
                break;
            case 8:
                monthName = "八月";
                break;
            case 9:
                monthName = "九月";
                break;
            case 10:
                monthName = "十月";
                break;
            case 11:
                monthName = "十一月";
                break;
            case 12:
                monthName = "十二月";
                break;
        }

        return monthName;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Only changes how labels are drawn on their next bind; current label styles and the selection
     * flags in activities are not updated here.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public int getMinDayOffset() {
        return minDayOffset;
    }

    /**
     * Lower bound of dayOffset for taking an activity's end as the end date; read at tap time and
     * passed to each day adapter on bind.
     */
    public void setMinDayOffset(int offset) {
        this.minDayOffset = offset;
    }

    public int getMaxDayOffset() {
        return maxDayOffset;
    }

    /**
     * Upper bound; longer spans are clamped to this many days after startDateText.
     */
    public void setMaxDayOffset(int maxDayOffset) {
        this.maxDayOffset = maxDayOffset;
    }
    public int getFirstDayOffset() {
        return firstDayOffset;
    }

    /**
     * Read only at the next bind.
     */
    public void setFirstDayOffset(int firstDayOffset) {
        this.firstDayOffset = firstDayOffset;
    }

    /**
     * Returns the adapter's own copy, not the entity given to the setter.
     */
    public DayTimeEntity getStartEntity() {
        return startEntity;
    }

    /**
     * Stores a copy, so later edits to the given entity don't reach the adapter; null stays null.
     */
    public void setStartEntity(DayTimeEntity startEntity) {
        this.startEntity = copyOf(startEntity);
    }

    public DayTimeEntity getEndEntity() {
        return endEntity;
    }

    /**
     * Same copying as setStartEntity; this copy is what single mode restores into DAY_TIME_END.
     */
    public void setEndEntity(DayTimeEntity endEntity) {
        this.endEntity = copyOf(endEntity);
    }

    /** The entity given is the shared one in AppConstants, which the picks edit; the adapter keeps its own. */
    private static DayTimeEntity copyOf(DayTimeEntity entity) {
        // Rebuilds the entity from day, month, year, month position, special flag, hasLast and day
        // cost; any other field takes whatever the constructor gives it.
        return entity == null ? null : new DayTimeEntity(entity.getDay(), entity.getMonth(), entity.getYear(),
                entity.getMonthPosition(), entity.isSpecial(), entity.getHasLast(), entity.getDayCost());
    }
}
