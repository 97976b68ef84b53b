/*
 * Confirmation dialog that shows a count string and a name string in two labels, with sure and
 * cancel buttons that forward to the listener given to the constructor. The constructor inflates
 * the layout and wires the buttons, so setCount and setName work at any time after construction.
 * Neither button dismisses the dialog, so closing it is left to the listener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.wlzl.eqi.R;

public class SureForDespositDialog extends CenterMarginDialog {
    private TextView zhifubaoCountView;
    private TextView zhifubaoNameView;
    private TextView sureView;
    private TextView cancelView;

    private String count;
    private String name;


    /**
     * Writes straight into the label created during construction, and also keeps the value in a
     * field.
     */
    public void setCount(String count) {
        this.count = count;
        zhifubaoCountView.setText(count);
    }

    public void setName(String name) {
        this.name = name;
        zhifubaoNameView.setText(name);
    }

    private SelectButtonListener listener;

    public interface SelectButtonListener{
        void onsure();
        void onCancel();

    }

    /**
     * Only outside-touch cancelling is turned off here; back-press cancelling is left as the base
     * dialog sets it.
     */
    public SureForDespositDialog(Context context,SelectButtonListener listener) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // The views are looked up on the inflated view before setContentView attaches it, which is
        // why contentView.findViewById is used.
        View contentView = View.inflate(context,R.layout.dialog_sure_for_desposit_layout,null);
        zhifubaoCountView = (TextView) contentView.findViewById(R.id.tv_count_zhifubao);
        zhifubaoNameView = (TextView) contentView.findViewById(R.id.tv_name_zhifubao);
        sureView = (TextView) contentView.findViewById(R.id.tv_sure);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        initListeners();
        setContentView(contentView);
    }

    private void initListeners() {
        // With a null listener both buttons do nothing.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onsure();
                }
            }
        });
    }
}
