/*
 * Builds a vertical month-by-month calendar for a RecyclerView entirely in code. The constructor
 * fixes the first month and the month count. Each bind recreates a title, a week header and rows
 * of seven weighted day cells for one month. Days inside the start-to-end range are enabled, and
 * tapping one passes that day's time to whatever ExtraListener LibListenerManager holds at the
 * moment of the tap. Day times are compared by value, so every time is normalized to a day start
 * first.
 */
package com.android.applibrary.utils.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.manager.LibListenerManager;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.DensityUtils;

import java.util.Calendar;

/**
 * 竖向日历：每项一个月，从 startTime 所在月到 endTime 所在月；
 * startTime 到 endTime 之间的日期可点，点中后把当天 0 点的时间交给 LibListenerManager 的 ExtraListener
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder> {

    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ENABLED_COLOR = Color.parseColor("#333333");
    private static final int DISABLED_COLOR = Color.parseColor("#CCCCCC");
    private static final int SELECTED_COLOR = Color.parseColor("#E0B368");

    private final Context context;
    private final long initDay;
    private final long startDay;
    private final long endDay;
    private final Calendar firstMonth;
    /**
     * Always at least 1, since endDay is never before startDay.
     */
    private final int monthCount;

    public CalendarAdapter(Context context, long initTime, long startTime, long endTime) {
        this.context = context;
        this.initDay = DateUtils.getDayStart(initTime);
        this.startDay = DateUtils.getDayStart(startTime);
        // An end before the start collapses the range to the start day alone.
        this.endDay = DateUtils.getDayStart(Math.max(startTime, endTime));
        firstMonth = Calendar.getInstance();
        // Each cell's time keeps firstMonth's time of day, which comes from startDay. The range
        // test and the match with initDay compare like with like only because all three times pass
        // through DateUtils.getDayStart.
        firstMonth.setTimeInMillis(startDay);
        // Pinning firstMonth to day 1 keeps later month additions from spilling over; a day 31
        // plus one month would otherwise roll past a 30-day month.
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        monthCount = monthIndex(endDay) + 1;
    }

    /** time 所在月在列表中的位置 */
    private int monthIndex(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Example: a start in November and an end in February of the next year give 1*12 + 1 - 10
        // = 3, so four months are listed.
        return (calendar.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12
                + calendar.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH);
    }

    /**
     * initTime 所在月的位置；不在范围内时为 0
     */
    public int getInitPosition() {
        int index = monthIndex(initDay);
        // Months outside the list, including an initial day before the start, clamp to position 0.
        return index >= 0 && index < monthCount ? index : 0;
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(layout);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        LinearLayout layout = holder.layout;
        // Holders are recycled, so every bind clears the previous month's views and builds them
        // again.
        layout.removeAllViews();
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, position);

        TextView title = new TextView(context);
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        title.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 10);
        title.setPadding(0, padding, 0, padding);
        layout.addView(title);

        LinearLayout weekRow = newRow();
        for (String week : WEEK_TITLES) {
            weekRow.addView(newCell(week, DISABLED_COLOR));
        }
        layout.addView(weekRow);

        // Calendar counts Sunday as 1, so subtracting 1 lines up with WEEK_TITLES, which starts on
        // Sunday; a month starting on a Wednesday gets three blank cells.
        int firstWeekDay = month.get(Calendar.DAY_OF_WEEK) - 1;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = newRow();
        for (int i = 0; i < firstWeekDay; i++) {
            row.addView(newCell("", ENABLED_COLOR));
        }
        for (int day = 1; day <= days; day++) {
            Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            final long dayTime = date.getTimeInMillis();
            boolean enabled = dayTime >= startDay && dayTime <= endDay;
            // The initial day takes the selected color even when it lies outside the range, though
            // it then stays disabled.
            TextView cell = newCell(String.valueOf(day),
                    dayTime == initDay ? SELECTED_COLOR : enabled ? ENABLED_COLOR : DISABLED_COLOR);
            cell.setEnabled(enabled);
            if (enabled) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at tap time rather than at bind time, so one
                        // registered later still takes effect.
                        if (LibListenerManager.getInstance().getExtraListener() != null) {
                            LibListenerManager.getInstance().getExtraListener().onTimeSelected(dayTime);
                        }
                    }
                });
            }
            row.addView(cell);
            // Example: a 31-day month starting on a Saturday has 6 blanks plus 31 days, 37 cells
            // in all: five full rows, then a sixth row with two days padded by five blanks.
            if (row.getChildCount() == WEEK_TITLES.length) {
                layout.addView(row);
                row = newRow();
            }
        }
        if (row.getChildCount() > 0) {
            while (row.getChildCount() < WEEK_TITLES.length) {
                row.addView(newCell("", ENABLED_COLOR));
            }
            layout.addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell(String text, int color) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 8);
        cell.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 splits each row into seven equal columns, which is why short
        // rows are padded with blank cells.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;

        MonthHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
