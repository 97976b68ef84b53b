/*
 * Bottom dialog with a two-column picker of date and time for a long-rent pickup, built from a
 * CityActivityForLongBean. The constructor turns the bean's date range into display labels and
 * gives every date the same list of time slots. isGetCarTime chooses between the plain and the "2"
 * variants of each bean getter. On selection, the chosen date and time are compared with the
 * earliest allowed rent time. An earlier choice keeps the picker open and shows a toast; an equal
 * or later one goes to the listener. Closing the picker closes the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class LongRentPickCarTimeChooseDialog extends BottomDialog {

    /**
     * Labels for the first column, matched by index to dates.
     */
    private ArrayList<String> dateLabels = new ArrayList<>();
    /**
     * One entry per date label, each the same time-slot list object.
     */
    private ArrayList<ArrayList<String>> timeLists = new ArrayList<>();
    /**
     * Raw date strings used to build the result; null when the bean or either end date is missing,
     * which the select handler checks first.
     */
    private ArrayList<String> dates;
    private OptionsPickerView pickerView;

    private CityActivityForLongBean activityBean;
    /**
     * Set from isGetCarTime in the constructor, so the earliest allowed time comes from
     * getFirstRentTime or getFirstRentTime2.
     */
    private boolean useFirstRent = true;

    private OnLongRentPickCarTimeChooseListener listener;

    public LongRentPickCarTimeChooseDialog(Context context,
                                          CityActivityForLongBean bean,
                                          boolean isGetCarTime,
                                          OnLongRentPickCarTimeChooseListener listener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        this.activityBean = bean;
        this.listener = listener;
        this.useFirstRent = isGetCarTime;
        if (bean != null) {
            String start;
            String end;

            // True picks the getters without "2", false picks the "2" variants, for both the range
            // and the time slots.
            if (isGetCarTime) {
                start = bean.getFirstReturnCarData();
            } else {
                start = bean.getFirstReturnCarData2();
            }

            if (isGetCarTime) {
                end = bean.getLastReturnCarData();
            } else {
                end = bean.getLastReturnCarData2();
            }
            // If either end date is missing, dates stays null and both columns are empty.
            // Selecting anything in that state is ignored.
            if (!CommonUtils.isEmptyOrNullString(start)
                    && !CommonUtils.isEmptyOrNullString(end)) {
                dates = CommonUtils.getDatesBetween(start, end);
                for (String date : dates) {
                    // Each date is parsed to a timestamp and reformatted with FORMAT_DATE_LABEL
                    // for display, while dates keeps the original strings.
                    long normal = Long.valueOf(DateUtils.parseTime(date, DateUtils.FORMAT_DATE));
                    String label = DateUtils.formatTime(normal, DateUtils.FORMAT_DATE_LABEL);
                    dateLabels.add(label);
                }
            }
        }
        if (bean != null) {
            ArrayList<String> timesList = null;
            if (isGetCarTime) {
                timesList = bean.getTimes();
            } else {
                timesList = bean.getTimes2();
            }
            // A null time list leaves timeLists empty.
            if (timesList != null) {
                // every date offers the same time slots
                for (String label : dateLabels) {
                    timeLists.add(timesList);
                }
            }
        }

        // Built only after both lists are filled, since setPicker takes them.
        initPicker();
    }

    private void initPicker() {
        View contentView = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(contentView);

        pickerView = new OptionsPickerView(getContext(), (ViewGroup) contentView);
        pickerView.setDisplayParams(2.0f, 1.2f, -1.0f);
        pickerView.setPicker(dateLabels, timeLists, null, true);
        pickerView.setTitle("取车时间");
        pickerView.setupViews();
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (dates == null) {
                    return;
                }
                // Picker indices map straight into dates and the shared time list. With three
                // dates and four times, picking (1, 2) gives dates[1], a space, then the third
                // time; the third index is unused.
                String returnCarTimeStr = dates.get(options1) + " " + timeLists.get(options1).get(option2);

                String beginRentTime = "";
                if (useFirstRent) {
                    beginRentTime = activityBean.getFirstRentTime();
                } else {
                    beginRentTime = activityBean.getFirstRentTime2();
                }

                // Both strings are parsed with FORMAT_DATE_TIME, so the earliest rent time must
                // use the same format as the built choice.
                long chooseTimestamp = Long.valueOf(DateUtils.parseTime(returnCarTimeStr, DateUtils.FORMAT_DATE_TIME));
                long startTimestamp = Long.valueOf(DateUtils.parseTime(beginRentTime, DateUtils.FORMAT_DATE_TIME));
                // Reset to true on every selection, so only the current choice decides whether the
                // picker stays open.
                pickerView.setDismissOnSelect(true);
                // Only a strictly earlier time is rejected; an equal timestamp is passed on. The
                // toast shows the earliest time formatted with FORMAT_TIME.
                if (chooseTimestamp < startTimestamp) {
                    // keep the picker open when the chosen time is earlier than allowed
                    pickerView.setDismissOnSelect(false);
                    String startTime = DateUtils.formatTime(startTimestamp, DateUtils.FORMAT_TIME);
                    ToastUtils.showToast(getContext(), "今日最早可取车时间为" + startTime);
                } else if (listener != null) {
                    listener.onChoosed(returnCarTimeStr);
                }
            }
        });
        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Dismissing the picker also dismisses the dialog that hosts it.
                dismiss();
            }
        });
    }

    /**
     * Receives the chosen date and time joined by a space.
     */
    public interface OnLongRentPickCarTimeChooseListener {
        void onChoosed(String time);
    }
}
