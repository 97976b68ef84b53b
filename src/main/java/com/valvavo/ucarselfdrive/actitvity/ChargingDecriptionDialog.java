/*
 * Shows a centered confirmation dialog that closes on an outside touch. When its sure button is
 * tapped and a listener is set, it notifies OnChargeDecriptionListener and then dismisses itself.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.wlzl.eqi.R;

public class ChargingDecriptionDialog extends CenterDialog {

    private OnChargeDecriptionListener listener;

    public ChargingDecriptionDialog(Context context) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.charging_decription_note_dialog_layout, null);
        setContentView(rootView);
        TextView sureButton = (TextView) rootView.findViewById(R.id.tv_charge_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing, and the dialog can still be closed
                // by touching outside it.
                if(listener != null){
                    listener.onChargeDecriptionSure();
                    dismiss();
                }
            }
        });
    }

    public OnChargeDecriptionListener getListener() {
        return listener;
    }

    public void setListener(OnChargeDecriptionListener listener) {
        this.listener = listener;
    }

    public interface OnChargeDecriptionListener{
        void onChargeDecriptionSure();
    }
}
