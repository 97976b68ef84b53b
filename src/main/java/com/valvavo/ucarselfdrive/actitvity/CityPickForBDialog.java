/*
 * A bottom dialog that wraps a single-column OptionsPickerView over a copy of the given strings,
 * with an optional preselected value. The constructor copies the options and builds the picker at
 * once. Choosing a row passes its string to pickListener, and the picker's own dismissal is
 * forwarded to pickListener.onDismiss. In both cases the dialog dismisses itself only when a
 * pickListener has been set.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.android.applibrary.ui.view.pickerview.PickerDismissCallback;
import com.android.applibrary.ui.view.pickerview.PickerSelectCallback;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class CityPickForBDialog extends BottomDialog {

    private OptionsPickerView pickerView;
    private ArrayList<String> options = new ArrayList<>();
    private InvoicePickListener pickListener;

    private String selectedOption;

    /**
     * Only the first vararg is used as the preselected value; any others are ignored.
     */
    public CityPickForBDialog(Context context, ArrayList<String> options, String... selected) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        if(null != selected && selected.length > 0){
            this.selectedOption = selected[0];
        }

        // The options are copied into the field list, and the selection callback indexes that
        // list.
        for(String option: options){
            this.options.add(option);
        }
        // This must run after options and selectedOption are set, because setupPicker reads both.
        setupPicker();
    }

    public void setOptionsSelectListener(PickerSelectCallback optionsSelectListener) {
        if (null != pickerView) {
            pickerView.setSelectCallback(optionsSelectListener, null, null);
        }
    }

    public void setDismissListener(PickerDismissCallback dismissListener) {
        if (null != pickerView) {
            pickerView.setDismissCallback(dismissListener, null, null);
        }
    }

    private void setupPicker() {
        View contentView = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(contentView);
        pickerView = new OptionsPickerView(getContext(), (ViewGroup) contentView);
        pickerView.setPicker(options, null,true);
        // A preselection is applied only when the value is neither null nor empty.
        if(!CommonUtils.isEmptyOrNullString(selectedOption)){
            pickerView.setSelectedOption(selectedOption);
        }
        pickerView.show();

        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the chosen row index in the single column, so it maps straight into
                // the copied list.
                String optinoValue = options.get(options1);
                if (null != pickListener) {
                    pickListener.onChoose(optinoValue);
                    dismiss();
                }
            }
        });

        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (null != pickListener) {
                    pickListener.onDismiss(o);
                    dismiss();
                }
            }
        });
    }

    /**
     * This can be set at any time after construction, since both callbacks read the field when
     * they fire.
     */
    public void setPickListener(InvoicePickListener pickListener) {
        this.pickListener = pickListener;
    }

    public interface InvoicePickListener {
        public void onChoose(String email);

        public void onDismiss(Object o);
    }
}
