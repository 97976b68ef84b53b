/*
 * The same bottom picker as InvoicePickDialog, but fed with CityActivityBean objects. The
 * constructor keeps only each bean's city name, so the picker shows names and reports the chosen
 * name string rather than the bean. The picker is built and shown during construction. The
 * listener set later through setPickListener receives selections and dismissals, each followed by
 * closing this dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.valvavo.ucarselfdrive.bean.CityActivityBean;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemCityPickForBDialog extends BottomDialog {

    private InvoicePickListener    pickListener;
    private OptionsPickerView      pickerView;
    private ArrayList<String>      options = new ArrayList<>();

    public ItemCityPickForBDialog(Context context, ArrayList<CityActivityBean> datas) {
        super(context, R.style.custom_dialog , R.style.NavigatePopupBottomAnimation);
        Iterator<CityActivityBean> it = datas.iterator();
        // Names are added in input order, so row index matches the bean's index in datas. Equal
        // names stay as separate rows, and the string passed to onChoose cannot tell them apart.
        while( it.hasNext()) {
            CityActivityBean data = it.next();
            options.add(data.getCityName());
        }
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.city_pick_dialog_layout , null);
        setContentView(view);
        pickerView = new OptionsPickerView<>(getContext(), (ViewGroup) view);
        pickerView.setPicker(options, null, true);
        pickerView.show();
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the name list built in the constructor, so the result is a city
                // name, not a CityActivityBean.
                String result = options.get(options1);
                // Without a listener, neither a selection nor a dismissal closes this dialog.
                if( pickListener != null ) {
                    pickListener.onChoose(result);
                    dismiss();
                }
            }
        });
        pickerView.setOnDismissListener(new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if( pickListener != null ) {
                    pickListener.onDismiss(o);
                    dismiss();
                }
            }
        });
    }

    public void setPickListener( InvoicePickListener listener ) {
        this.pickListener = listener;
    }

    /**
     * A separate nested type from InvoicePickDialog.InvoicePickListener despite having the same
     * methods, so one implementation fits both dialogs only if it implements both interfaces.
     */
    public interface InvoicePickListener {
        void onChoose( String data );
        void onDismiss( Object data );
    }
}
