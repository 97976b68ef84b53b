/*
 * A bottom dialog wrapping an OptionsPickerView over a list of strings. The constructor copies the
 * strings, then builds and shows the picker at once; the caller attaches an InvoicePickListener
 * afterwards with setPickListener. Choosing a row reports its string through onChoose, and the
 * picker's own dismissal is forwarded through onDismiss, each followed by closing this dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.applibrary.ui.view.BottomDialog;
import com.android.applibrary.ui.view.pickerview.OptionsPickerView;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.Iterator;

public class InvoicePickDialog extends BottomDialog {

    private InvoicePickListener    pickListener;
    private OptionsPickerView      pickerView;
    private ArrayList<String>      options = new ArrayList<>();

    /**
     * The strings are copied into options, so later changes to the caller's list do not alter the
     * rows; a null list throws at iterator().
     */
    public InvoicePickDialog(Context context, ArrayList<String> datas ) {
        super(context, R.style.custom_dialog , R.style.NavigatePopupBottomAnimation);
        Iterator<String> it = datas.iterator();
        while( it.hasNext()) {
            String data = it.next();
            options.add(data);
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
                // options1 is the index of the chosen row in options; for example, 0 returns the
                // first string passed in.
                String result = options.get(options1);
                // The dialog closes only when a listener is set; with none, choosing or dismissing
                // the picker leaves this dialog open.
                if( pickListener != null ) {
                    pickListener.onChoose(result);
                    dismiss();
                }
            }
        });
        pickerView.setOnDismissListener( new com.android.applibrary.ui.view.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // The picker's dismiss object is passed through unchanged, and this dialog is
                // closed after the listener has run.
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

    public interface InvoicePickListener {
        void onChoose( String data );
        void onDismiss( Object data );
    }
}
