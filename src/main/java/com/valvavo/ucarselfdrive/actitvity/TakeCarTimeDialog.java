/*
 * Shows a two-column options picker in a bottom dialog and reports the user's choice as one
 * "first:second" string. The constructor stores the first-column list, the second-column lists and
 * the preselected text, then builds and shows the picker at once. A selection joins the chosen
 * first-column entry and an entry from the first second-column list with a colon and passes the
 * result to the registered listener. Dismissing the picker forwards the dismiss object to the
 * listener. The listener can only be set after construction, so it is read when a callback fires,
 * not when the picker is built.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class TakeCarTimeDialog extends BottomDialog {
    private OptionsPickerView pickerView;
    private InvoicePickListener pickListener;
    private ArrayList<String> primaryOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> secondaryOptions = new ArrayList<>();
    private String selectedText;

    public TakeCarTimeDialog(Context context, String selectedData,
                             ArrayList<String> primaryList,
                             ArrayList<ArrayList<String>> secondaryList) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupBottomAnimation);
        init(selectedData, primaryList, secondaryList);
    }

    private void init(String selectedData, ArrayList<String> years, ArrayList<ArrayList<String>> stimes) {
        // The caller's lists are kept by reference and replace the empty lists from the field
        // initializers, so later changes to them affect what the callbacks read.
        this.primaryOptions = years;
        this.secondaryOptions = stimes;
        this.selectedText = selectedData;
        setupPicker();

    }

    private void setupPicker() {
        // The layout is inflated and set as the dialog content before the picker is created,
        // because the picker is built inside that inflated view group.
        View view = View.inflate(context, R.layout.city_pick_dialog_layout, null);
        setContentView(view);
        pickerView = new OptionsPickerView(getContext(),(ViewGroup) view);
        pickerView.setPicker(primaryOptions, secondaryOptions,false);
        pickerView.setSelectedText(selectedText);
        pickerView.show();
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String startTime=primaryOptions.get(options1);
                // The second column is always read from secondaryOptions.get(0), whichever
                // first-column row was picked: options1=2 and option2=1 give primaryOptions[2] +
                // ":" + secondaryOptions[0][1].
                String endTime=secondaryOptions.get(0).get(option2);
                if (pickListener != null) {
                    pickListener.onChoose(startTime+":"+endTime);
                }
            }
        });
        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // The dialog itself is dismissed only inside this null check, together with the
                // listener call.
                if (pickListener != null) {
                    pickListener.onDismiss(o);
                    dismiss();
                }
            }
        });
    }

    public void setInvoicePickListener(InvoicePickListener pickListener) {
        this.pickListener = pickListener;
    }

    public interface InvoicePickListener {
        void onChoose(String text);

        void onDismiss(Object o);
    }
}
