/*
 * A bottom-sheet picker listing car types. The constructor turns each car into a label from
 * getP7_5 and getP7_2, adds a suffix when getP7_4 is empty or "0", and keeps a map from each label
 * back to its car. initPicker then shows the list at once. Choosing a row or dismissing the picker
 * is forwarded to the listener and closes the dialog, but only when setListener has been called.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.CarTypeBean;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarPickDialog extends BottomDialog {

    private OptionsPickerView pickerView;
    private CarPickListener listener;
    private ArrayList<String> optionLabels = new ArrayList<>();
    private ArrayList<CarTypeBean> cars = new ArrayList<>();
    /**
     * Keyed by the exact label. If two cars produce the same label, the later one overwrites the
     * earlier one here while optionLabels keeps both rows, so both rows resolve to the last car.
     */
    private HashMap<String, CarTypeBean> carsByLabel = new HashMap<>();

    /**
     * data is iterated directly and must not be null. cars holds the same list reference that was
     * passed in.
     */
    public CarPickDialog(Context context, ArrayList<CarTypeBean> data) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        cars = data;
        for (CarTypeBean car : data) {
            if (!CommonUtils.isEmptyOrNullString(car.getP7_4()) && !"0".equals(car.getP7_4())) {
                optionLabels.add(car.getP7_5() + " " + car.getP7_2());
                carsByLabel.put(car.getP7_5() + " " + car.getP7_2(), car);
            } else {
                optionLabels.add(car.getP7_5() + " " + car.getP7_2() + " 已抢光");
                carsByLabel.put(car.getP7_5() + " " + car.getP7_2() + " 已抢光", car);
            }
        }
        initPicker();
    }

    public void setListener(CarPickListener l) {
        listener = l;
    }

    private void initPicker() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        pickerView = new OptionsPickerView(getContext(), (ViewGroup) view);
        // A single column with no second level, built from optionLabels in the order of data.
        pickerView.setPicker(optionLabels, null, true);
        pickerView.show();
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 indexes optionLabels, whose order matches data. For example, choosing
                // the third row gives index 2 and looks up the third car's label.
                String label = optionLabels.get(options1);
                // With no listener set, a selection neither notifies anyone nor closes the dialog.
                if (listener != null) {
                    listener.onChoose(carsByLabel.get(label));
                    dismiss();
                }
            }
        });

        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object obj) {
                if (listener != null) {
                    listener.onDismiss(obj);
                    dismiss();
                }
            }
        });
    }

    /**
     * Receives the chosen car, or the picker's dismiss event with its object passed through
     * unchanged.
     */
    public interface CarPickListener {
        void onChoose(CarTypeBean item);

        void onDismiss(Object object);
    }
}
