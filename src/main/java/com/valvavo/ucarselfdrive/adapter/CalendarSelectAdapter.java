/*
 * Binds a list of DayTimeEntity cells into a date-range picker whose chosen start and end are kept
 * in the shared AppConstants.DAY_TIME and DAY_TIME_END objects, not in the adapter. Each bind sets
 * the price or sold-out label, greys days outside minDate..maxDate, and installs a click handler
 * that advances the shared start/end selection and posts UpdataCalendar on EventBus. It then
 * paints the cell as start, end, start-and-end, in-range or white from those shared objects. Dates
 * are compared as yyyyMMdd integers built from year, month and day. Binding the last cell reports
 * the start and end matched from startDate/endDate to ListenerHub's data-first listener. Rerent
 * mode hides prices, lets a click move an existing end, rejects days before a limit derived from
 * the current start, and uses its own palette from minRerentDate on.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.bean.ActivityBean;
import com.android.applibrary.bean.DayTimeEntity;
import com.android.applibrary.bean.UpdataCalendar;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CalendarSelectAdapter extends RecyclerView.Adapter<CalendarDayHolder> {
    /**
     * Cells in display order, held by reference; a day of 0 marks a blank padding cell.
     * getItemCount treats null as empty, but binding needs a non-null list.
     */
    private ArrayList<DayTimeEntity> dayList;
    private Context context;
    /**
     * minDate and maxDate are inclusive bounds in yyyyMMdd integer form, e.g. year Y, month 3, day
     * 5 compares as Y0305; cells outside them get grey text and ignore clicks.
     */
    private long minDate = 0;
    private long maxDate = 0;

    /**
     * Copies of the cells whose date matches startDate and endDate, set only as those cells are
     * bound; endDay may instead be built from endDate when the last cell is bound.
     */
    private DayTimeEntity startDay;
    private DayTimeEntity endDay;
    /**
     * Expected as "yyyy-MM-dd ..." text: binding strips "00:00:00" and dashes to match cells and
     * reads endDate's year, month and day by fixed substring positions, so both must be non-null.
     */
    private String startDate;
    private String endDate;
    private boolean selectable;             //标记色点击是否可用
    private boolean rerentMode;             //标记是否是短租模式显示颜色
    /**
     * Threshold in yyyyMMdd form: in rerent mode only highlighted days on or after it get the
     * rerent drawables and fills, while earlier ones keep the plain shapes with color_e17969 text.
     * It stays 0 until setMinRerentDate is called.
     */
    private int minRerentDate;              //短租最小时间

    /**
     * Passed as the first argument of DateUtils.offsetDate when rerent mode computes the earliest
     * clickable day from the current start.
     */
    private int timeFormat = 0;
    /**
     * Reached only through getPosition/setPosition; binding uses its own position parameter, which
     * shadows this field.
     */
    private int position = 0;

    /**
     * Activity tags that each accepted day click deselects; it is iterated on every such click, so
     * it must be non-null by then.
     */
    private List<ActivityBean> activityList;

    /**
     * Only stores its arguments; minRerentDate and timeFormat stay 0 unless their setters are
     * called before binding.
     */
    public CalendarSelectAdapter(long minDate, long maxDate, String startDate, String endDate,
                                 ArrayList<DayTimeEntity> dayList,Context context, List<ActivityBean> activityList, boolean selectable, boolean rerentMode) {
        this.dayList = dayList;
        this.context = context;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectable = selectable;
        this.rerentMode = rerentMode;
        this.activityList = activityList;
    }

    @Override
    public CalendarDayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout whatever the viewType.
        return inflateDayHolder(parent, viewType);
    }

    public CalendarDayHolder inflateDayHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_selectday, parent, false);
        return new CalendarDayHolder(view);
    }

    /**
     * Counts calendar months from the start month to the end month; the same-year branch equals
     * the general formula with zero years. E.g. month 11 of year Y to month 2 of Y+1 gives 12*1 +
     * 2 - 11 = 3; an end before the start gives a negative count.
     */
    private int monthOffset(int startYear, int startMonth, int endYear, int endMonth) {
        if (startYear == endYear) {
            return endMonth - startMonth;
        } else {
            return 12 * (endYear - startYear) + endMonth - startMonth;
        }
    }

    @Override
    public void onBindViewHolder(final CalendarDayHolder holder, final int position) {
        // All binding work is in the public bindDayView.
        bindDayView(holder, position);
    }

    public void bindDayView(final CalendarDayHolder holder, final int position) {
        // Steps run in a fixed order: labels, enabled state, range colour, click handler,
        // start/end capture, selection painting, then the last-cell report. Later steps overwrite
        // text colours and backgrounds set by earlier ones. Because holders are recycled, each
        // bind rewrites the background and day text colour on every path.
        final DayTimeEntity dayEntity = dayList.get(position);

        // A "1" in hasLast marks the day as sold out, so the price line shows "已订满" in red instead
        // of a price.
        if ("1".equals(dayEntity.getHasLast())) { //售罄
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText("已订满");
            holder.priceText.setTextColor(context.getResources().getColor(R.color.color_dc5050));
        } else {
            // A price shows only outside rerent mode and when a cost string is present; INVISIBLE,
            // unlike GONE, still reserves the line's space in the cell.
            if (!CommonUtils.isEmptyOrNullString(dayEntity.getDayCost()) && !rerentMode) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText("\uffe5" + dayEntity.getDayCost());
                holder.priceText.setTextColor(context.getResources().getColor(R.color.color_646464));
            } else {
                holder.priceText.setVisibility(View.INVISIBLE);
            }
        }

        // Day 0 is a padding cell: blank, disabled, white and without labels. Real days get their
        // number and a special mark, and the mark also recolours the price text.
        if (dayEntity.getDay() != 0) {
            holder.dayText.setText(dayEntity.getDay() + "");
            holder.dayLayout.setEnabled(true);
            if (dayEntity.isSpecial()) {
                holder.specialText.setVisibility(View.VISIBLE);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.color_dc5050));
            } else {
                holder.specialText.setVisibility(View.INVISIBLE);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.color_646464));
            }
        } else {
            holder.dayText.setText("");
            holder.dayLayout.setEnabled(false);
            holder.dayLayout.setBackgroundResource(R.color.white);
            holder.specialText.setVisibility(View.INVISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
        }
        // Builds the key by string concatenation before parsing, so month and day must be padded:
        // year Y, month 3, day 5 becomes "Y" + "03" + "05", then the integer Y0305.
        int keyDate = Integer.valueOf(dayEntity.getYear() + twoDigits(dayEntity.getMonth()) + twoDigits(dayEntity.getDay()));
        // Out-of-range days get grey text here; the selection painting below may replace this
        // colour for highlighted days.
        boolean setDisable = keyDate < minDate || maxDate < keyDate;
        if (setDisable) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.black_999999));
        } else {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The handler captures this bind's entity and position and writes the selection into
        // AppConstants, so its effect is global rather than per cell.
        holder.dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejected clicks return before touching shared state or posting an event.
                if (!selectable) {
                    return;
                }
                int date = Integer.valueOf(dayEntity.getYear() + twoDigits(dayEntity.getMonth()) + twoDigits(dayEntity.getDay()));
                if (date < minDate || maxDate < date) {
                    return;
                }
                //短租时间不可选时间点
                if (rerentMode) {
                    // In rerent mode the earliest clickable day is the value DateUtils.offsetDate
                    // returns for timeFormat and the current start. Characters 0-4, 5-7 and 8-10
                    // of that value are read as year, month and day, so a "yyyy-MM-dd" prefix is
                    // assumed.
                    try {
                        String timeStr = DateUtils.offsetDate(timeFormat, AppConstants.DAY_TIME.getYear() + "-" + AppConstants.DAY_TIME.getMonth() + "-" + AppConstants.DAY_TIME.getDay() + " 00:00:00");
                        int realTimeMin = Integer.valueOf(timeStr.substring(0, 4)) * 10000 + Integer.valueOf(timeStr.substring(5, 7)) * 100 + Integer.valueOf(timeStr.substring(8, 10));
                        if (date < realTimeMin) {
                            return;
                        }
                    } catch (ParseException e) {
                        // On a parse failure the limit is skipped and the click still goes
                        // through.
                        e.printStackTrace();
                    }
                }
                // Choosing a day deselects every activity tag and restores its unselected text
                // colour and background.
                for (ActivityBean activityBean : activityList) {
                    activityBean.setSelect(false);
                    activityBean.getTextView().setTextColor(context.getResources().getColor(R.color.color_646464));
                    activityBean.getTextView().setBackgroundResource(R.drawable.un_fete_background);

                }
                // Selection steps: a start year of 0 makes this day the start and leaves the end
                // untouched. An end year of -1 with a start set means only a start exists. An end
                // year above 1 means a full range exists.
                if (AppConstants.DAY_TIME.getYear() == 0) {
                    AppConstants.DAY_TIME.setDay(dayEntity.getDay());
                    AppConstants.DAY_TIME.setMonth(dayEntity.getMonth());
                    AppConstants.DAY_TIME.setYear(dayEntity.getYear());
                    AppConstants.DAY_TIME.setMonthPosition(dayEntity.getMonthPosition());
                    AppConstants.DAY_TIME.setDayPosition(position);
                } else if (AppConstants.DAY_TIME.getYear() > 0
                        && AppConstants.DAY_TIME_END.getYear() == -1) {

                    // With only a start, a day later than it (compared by year, then month, then
                    // day) becomes the end. An earlier day, or the start day itself, restarts the
                    // selection from that day and sets every end field to -1.
                    if (dayEntity.getYear() > AppConstants.DAY_TIME.getYear()) {
                        AppConstants.DAY_TIME_END.setDay(dayEntity.getDay());
                        AppConstants.DAY_TIME_END.setMonth(dayEntity.getMonth());
                        AppConstants.DAY_TIME_END.setYear(dayEntity.getYear());
                        AppConstants.DAY_TIME_END.setMonthPosition(dayEntity.getMonthPosition());
                        AppConstants.DAY_TIME_END.setDayPosition(position);
                    } else if (dayEntity.getYear() == AppConstants.DAY_TIME.getYear()) {
                        if (dayEntity.getMonth() > AppConstants.DAY_TIME.getMonth()) {
                            AppConstants.DAY_TIME_END.setDay(dayEntity.getDay());
                            AppConstants.DAY_TIME_END.setMonth(dayEntity.getMonth());
                            AppConstants.DAY_TIME_END.setYear(dayEntity.getYear());
                            AppConstants.DAY_TIME_END.setMonthPosition(dayEntity.getMonthPosition());
                            AppConstants.DAY_TIME_END.setDayPosition(position);
                        } else if (dayEntity.getMonth() == AppConstants.DAY_TIME.getMonth()) {
                            if (dayEntity.getDay() > AppConstants.DAY_TIME.getDay()) {
                                AppConstants.DAY_TIME_END.setDay(dayEntity.getDay());
                                AppConstants.DAY_TIME_END.setMonth(dayEntity.getMonth());
                                AppConstants.DAY_TIME_END.setYear(dayEntity.getYear());
                                AppConstants.DAY_TIME_END.setMonthPosition(dayEntity.getMonthPosition());
                                AppConstants.DAY_TIME_END.setDayPosition(position);
                            } else {
                                if (dayEntity.getDay() > AppConstants.DAY_TIME.getDay()) {
                                    return;
                                }
                                // Same or earlier day in the start's month becomes the new start;
                                // e.g. clicking the start day again keeps it as start with no end.
                                AppConstants.DAY_TIME.setDay(dayEntity.getDay());
                                AppConstants.DAY_TIME.setMonth(dayEntity.getMonth());
                                AppConstants.DAY_TIME.setYear(dayEntity.getYear());
                                AppConstants.DAY_TIME.setMonthPosition(dayEntity.getMonthPosition());
                                AppConstants.DAY_TIME.setDayPosition(position);
                                AppConstants.DAY_TIME_END.setDay(-1);
                                AppConstants.DAY_TIME_END.setMonth(-1);
                                AppConstants.DAY_TIME_END.setYear(-1);
                                AppConstants.DAY_TIME_END.setMonthPosition(-1);
                                AppConstants.DAY_TIME_END.setDayPosition(-1);
                            }
                        } else {
                            // An earlier month in the start's year restarts the selection from
                            // this day.
                            AppConstants.DAY_TIME.setDay(dayEntity.getDay());
                            AppConstants.DAY_TIME.setMonth(dayEntity.getMonth());
                            AppConstants.DAY_TIME.setYear(dayEntity.getYear());
                            AppConstants.DAY_TIME.setMonthPosition(dayEntity.getMonthPosition());
                            AppConstants.DAY_TIME.setDayPosition(position);
                            AppConstants.DAY_TIME_END.setDay(-1);
                            AppConstants.DAY_TIME_END.setMonth(-1);
                            AppConstants.DAY_TIME_END.setYear(-1);
                            AppConstants.DAY_TIME_END.setMonthPosition(-1);
                            AppConstants.DAY_TIME_END.setDayPosition(-1);
                        }
                    } else {
                        // An earlier year likewise restarts the selection from this day.
                        AppConstants.DAY_TIME.setDay(dayEntity.getDay());
                        AppConstants.DAY_TIME.setMonth(dayEntity.getMonth());
                        AppConstants.DAY_TIME.setYear(dayEntity.getYear());
                        AppConstants.DAY_TIME.setMonthPosition(dayEntity.getMonthPosition());
                        AppConstants.DAY_TIME.setDayPosition(position);
                        AppConstants.DAY_TIME_END.setDay(-1);
                        AppConstants.DAY_TIME_END.setMonth(-1);
                        AppConstants.DAY_TIME_END.setYear(-1);
                        AppConstants.DAY_TIME_END.setMonthPosition(-1);
                        AppConstants.DAY_TIME_END.setDayPosition(-1);
                    }
                } else if (AppConstants.DAY_TIME.getYear() > 0 && AppConstants.DAY_TIME_END.getYear() > 1) {
                    // With a full range, rerent mode moves only the end to the clicked day, while
                    // normal mode starts a new selection from it.
                    if (rerentMode) {
                        AppConstants.DAY_TIME_END.setDay(dayEntity.getDay());
                        AppConstants.DAY_TIME_END.setMonth(dayEntity.getMonth());
                        AppConstants.DAY_TIME_END.setYear(dayEntity.getYear());
                        AppConstants.DAY_TIME_END.setMonthPosition(dayEntity.getMonthPosition());
                        AppConstants.DAY_TIME_END.setDayPosition(position);
                    } else {
                        AppConstants.DAY_TIME.setDay(dayEntity.getDay());
                        AppConstants.DAY_TIME.setMonth(dayEntity.getMonth());
                        AppConstants.DAY_TIME.setYear(dayEntity.getYear());
                        AppConstants.DAY_TIME.setMonthPosition(dayEntity.getMonthPosition());
                        AppConstants.DAY_TIME.setDayPosition(position);
                        AppConstants.DAY_TIME_END.setDay(-1);
                        AppConstants.DAY_TIME_END.setMonth(-1);
                        AppConstants.DAY_TIME_END.setYear(-1);
                        AppConstants.DAY_TIME_END.setMonthPosition(-1);
                        AppConstants.DAY_TIME_END.setDayPosition(-1);
                    }
                }
                // Posted after every click that passes the checks above, even when no branch
                // changed the selection.
                EventBus.getDefault().post(new UpdataCalendar(true));
            }
        });

        // Strips the time part and dashes so "yyyy-MM-dd 00:00:00" compares with this cell's
        // yyyyMMdd string; any other time of day stays in the string and does not match.
        String startTime = startDate.replace("00:00:00", "").replace("-", "").trim();
        String endTime = endDate.replace("00:00:00", "").replace("-", "").trim();
        String currentTime = dayEntity.getYear() + twoDigits(dayEntity.getMonth()) + twoDigits(dayEntity.getDay());
        // Each match replaces startDay or endDay with a fresh entity carrying this cell's list
        // position, so their values depend on which cells have been bound so far.
        if (currentTime.equals(startTime)) {
            startDay = new DayTimeEntity(dayEntity.getDay(), dayEntity.getMonth(), dayEntity.getYear(), dayEntity.getMonthPosition(), false, "", "");
            startDay.setDayPosition(position);
        }
        if (currentTime.equals(endTime)) {
            endDay = new DayTimeEntity(dayEntity.getDay(), dayEntity.getMonth(), dayEntity.getYear(), dayEntity.getMonthPosition(), false, "", "");
            endDay.setDayPosition(position);
        }

        // Painting compares the cell with the shared start and end field by field, and the first
        // matching case wins: start and end both on this day, start only, end only, days between
        // them, otherwise white.
        if (AppConstants.DAY_TIME.getYear() == dayEntity.getYear() &&
                AppConstants.DAY_TIME.getMonth() == dayEntity.getMonth() &&
                AppConstants.DAY_TIME.getDay() == dayEntity.getDay() &&
                AppConstants.DAY_TIME_END.getYear() == dayEntity.getYear() &&
                AppConstants.DAY_TIME_END.getMonth() == dayEntity.getMonth()&&
                AppConstants.DAY_TIME_END.getDay() == dayEntity.getDay()) {
            // nowTime uses the same yyyyMMdd arithmetic as keyDate, so rerent styling applies only
            // from minRerentDate on.
            int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
            if (rerentMode && nowTime >= minRerentDate) {
                holder.dayLayout.setBackgroundResource(R.drawable.bg_rerent_time_startstop);
                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
            } else {
                if(rerentMode) {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                }else {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                }
                holder.dayLayout.setBackgroundResource(R.drawable.bg_time_startstop);
            }
        } else if (AppConstants.DAY_TIME.getYear() == dayEntity.getYear() &&
                AppConstants.DAY_TIME.getMonth() == dayEntity.getMonth() &&
                AppConstants.DAY_TIME.getDay() == dayEntity.getDay()) {
            // An end day of -1 means no end is chosen yet, so a lone start gets the single-day
            // start-and-end shape; once an end exists the start gets the opening shape.
            if (-1 == AppConstants.DAY_TIME_END.getDay()) {
                int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
                if (rerentMode && nowTime >= minRerentDate) {
                    holder.dayLayout.setBackgroundResource(R.drawable.bg_rerent_time_startstop);
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                } else {
                    if(rerentMode) {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                    }else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    holder.dayLayout.setBackgroundResource(R.drawable.bg_time_startstop);        //同一天起租还
                }
            }else{
                int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
                if (rerentMode && nowTime >= minRerentDate) {
                    holder.dayLayout.setBackgroundResource(R.drawable.bg_rerent_time_start);        //起租
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    if(rerentMode) {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                    }else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    holder.dayLayout.setBackgroundResource(R.drawable.bg_time_start);
                }
            }


        } else if (AppConstants.DAY_TIME_END.getYear() == dayEntity.getYear() &&
                AppConstants.DAY_TIME_END.getMonth() == dayEntity.getMonth() &&
                AppConstants.DAY_TIME_END.getDay() == dayEntity.getDay()) {
            // The end day gets the closing shape; in rerent mode before minRerentDate it keeps the
            // plain shape with color_e17969 text.
            int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
            if (rerentMode && nowTime >= minRerentDate) {
                holder.dayLayout.setBackgroundResource(R.drawable.bg_rerent_time_stop);        //还
                holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.dayLayout.setBackgroundResource(R.drawable.bg_time_stop);        //还
                if(rerentMode) {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                }else {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        } else if (dayEntity.getMonthPosition() >= AppConstants.DAY_TIME.getMonthPosition() &&
                dayEntity.getMonthPosition() <= AppConstants.DAY_TIME_END.getMonthPosition()) {
            // Within the start-to-end month span: if both lie in one month, only days strictly
            // between them are filled, since the start and end days themselves were painted above.
            if (dayEntity.getMonthPosition() == AppConstants.DAY_TIME.getMonthPosition() &&
                    dayEntity.getMonthPosition() == AppConstants.DAY_TIME_END.getMonthPosition()) {
                //同一个月
                if (dayEntity.getDay() > AppConstants.DAY_TIME.getDay() &&
                        dayEntity.getDay() < AppConstants.DAY_TIME_END.getDay()) {
                    int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
                    if (rerentMode && nowTime >= minRerentDate) {
                        holder.dayLayout.setBackgroundResource(R.color.color_e17969);
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        if(rerentMode) {
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                        }else {
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                        }
                        holder.dayLayout.setBackgroundResource(R.color.color_ececec);
                    }
                } else {
                    holder.dayLayout.setBackgroundResource(R.color.white);
                }
            } else if (AppConstants.DAY_TIME.getMonthPosition() != AppConstants.DAY_TIME_END.getMonthPosition()) {
                // Across several months, the start month is filled after the start day, the end
                // month before the end day, and each month in between fully. Day 0 padding cells
                // in the end and middle months stay white.
                if (dayEntity.getMonthPosition() == AppConstants.DAY_TIME.getMonthPosition()
                        && dayEntity.getDay() > AppConstants.DAY_TIME.getDay()) {     //起始月
                    int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
                    if (rerentMode && nowTime >= minRerentDate) {
                        holder.dayLayout.setBackgroundResource(R.color.color_e17969);
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        if(rerentMode) {
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                        }else {
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                        }
                        holder.dayLayout.setBackgroundResource(R.color.color_ececec);
                    }
                } else if (dayEntity.getMonthPosition() == AppConstants.DAY_TIME_END.getMonthPosition()
                        && dayEntity.getDay() < AppConstants.DAY_TIME_END.getDay()) {     //结束月
                    if (dayEntity.getDay() == 0) {
                        holder.dayLayout.setBackgroundResource(R.color.white);
                    } else {
                        int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
                        if (rerentMode && nowTime >= minRerentDate) {
                            holder.dayLayout.setBackgroundResource(R.color.color_e17969);
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            if(rerentMode) {
                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                            }else {
                                holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                            }
                            holder.dayLayout.setBackgroundResource(R.color.color_ececec);
                        }
                    }
                } else if (dayEntity.getMonthPosition() != AppConstants.DAY_TIME.getMonthPosition() &&     //介于两者中间月
                        dayEntity.getMonthPosition() != AppConstants.DAY_TIME_END.getMonthPosition()) {
                    if (dayEntity.getDay() == 0) {
                        holder.dayLayout.setBackgroundResource(R.color.white);
                    } else {
                        int nowTime = dayEntity.getYear()*10000+dayEntity.getMonth()*100+dayEntity.getDay();
                        if (rerentMode && nowTime >= minRerentDate) {
                            holder.dayLayout.setBackgroundResource(R.color.color_e17969);
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            if(rerentMode) {
                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_e17969));
                            }else {
                                holder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                            }
                            holder.dayLayout.setBackgroundResource(R.color.color_ececec);
                        }
                    }
                } else {
                    holder.dayLayout.setBackgroundResource(R.color.white);
                }
            }
        } else {
            // Days matching no case get a plain white background.
            holder.dayLayout.setBackgroundResource(R.color.white);
        }

        // Each time the last cell is bound with a known start, start and end are reported. If no
        // cell matched endDate, or endDay's month is -1, the end is rebuilt from endDate's text,
        // with a day position of 0.
        if (position == dayList.size() - 1 && startDay != null) {
            if (endDay == null || endDay.getMonth() == -1) {
                // The month position comes from the start's plus monthOffset; e.g. a start at
                // month position 2 in month 11 and an end in month 2 of the next year gives 2 + 3
                // = 5.
                int endYear = Integer.valueOf(endDate.substring(0, 4));
                int endMonth = Integer.valueOf(endDate.substring(5, 7));
                int endDay2 = Integer.valueOf(endDate.substring(8, 10));
                //计算两个日期相隔的月份
                int endMonthPosition = startDay.getMonthPosition() + monthOffset(startDay.getYear(), startDay.getMonth(), endYear, endMonth);
                endDay = new DayTimeEntity(endDay2, endMonth, endYear, endMonthPosition, false, "", "");
                endDay.setDayPosition(0);
            }
            // The listener is optional; nothing is reported when none is registered.
            if (ListenerHub.getInstance().getDataFirstListener() != null) {
                ListenerHub.getInstance().getDataFirstListener().onFirsted(startDay, endDay);
            }
        }
    }

    /**
     * Pads 0-9 with a leading zero so concatenated keys keep the yyyyMMdd width; e.g. 7 gives
     * "07", while 12 stays "12".
     */
    private String twoDigits(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return dayList != null ? dayList.size() : 0;
    }

    public int getMinRerentDate() {
        return minRerentDate;
    }

    /**
     * Read only during binding, so cells already shown keep their colours until rebound.
     */
    public void setMinRerentDate(int minRerentDate) {
        this.minRerentDate = minRerentDate;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    /**
     * Read only inside the click handler, so a new value applies to the next click.
     */
    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
