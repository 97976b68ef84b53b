/*
 * A bottom dialog with a two-column picker: the first column lists the days from minDate to
 * maxDate in display form, and the second offers the same list of times for every day. On
 * selection it joins the raw date and the chosen time with a space and passes the result to the
 * registered listener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class PickTimeChooseDialog extends BottomDialog {
    private ArrayList<String> firstColumnItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> secondColumnItems = new ArrayList<>();
    private ArrayList<String> selectedDates;
    private OptionsPickerView pickerView;
    private OnTimeChooseListener listener;

    public PickTimeChooseDialog(Context context, String minDate, String maxDate, ArrayList<String> times) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        // If either bound is null or empty, no dates are generated and both columns stay empty.
        if (!CommonUtils.isEmptyOrNullString(minDate) && !CommonUtils.isEmptyOrNullString(maxDate)) {
            selectedDates = CommonUtils.getDatesBetween(minDate, maxDate);
            for (String day : selectedDates) {
                // Each date is parsed with DATE_PATTERN into a timestamp and reformatted with
                // DISPLAY_DATE_PATTERN for display. selectedDates keeps the raw strings at the
                // same indices.
                firstColumnItems.add(DateUtils.formatTimestamp(Long.valueOf(DateUtils.dateToTimestamp(day, DateUtils.DATE_PATTERN)), DateUtils.DISPLAY_DATE_PATTERN));
            }
        }
        if (times != null) {
            for (String day : firstColumnItems) {
                // The same times list instance is added once per date, so every day offers
                // identical options. When times is null, the second column has no entries.
                secondColumnItems.add(times);
            }
        }
        initPicker();
    }

    private void initPicker() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        pickerView = new OptionsPickerView<String>(getContext(), (ViewGroup) view);
        pickerView.setColumnWeights(2.f, 1.2f, -1);
        // 第一列为日期，第二列为每天可选的时间
        pickerView.setPicker(firstColumnItems, secondColumnItems, null, true);
        pickerView.setTitle("取车时间");
        pickerView.show();
        // The result is the raw date at the picked first-column index, a space, then the picked
        // time. The date therefore keeps its DATE_PATTERN form, not the display form.
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = selectedDates.get(options1) + " " + secondColumnItems.get(options1).get(options2);
                if (listener != null) {
                    listener.onChoosed(tx);
                }
            }
        });
        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Closing the picker also dismisses the surrounding dialog.
                dismiss();
            }
        });
    }

    public OnTimeChooseListener getListener() {
        return listener;
    }

    public void setListener(OnTimeChooseListener listener) {
        this.listener = listener;
    }

    public interface OnTimeChooseListener {
        void onChoosed(String choosedTime);
    }
}
