/*
 * Shows a centered dialog with the amounts held by an IllegalDriveInfo: money, degree, service
 * charge and total. The constructor stores the info before calling initView, because initView
 * reads it to fill the text views. Cancel dismisses the dialog. Confirm only forwards to the
 * optional SelectButtonListener and leaves closing the dialog to that listener.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.wlzl.eqi.R;

public class IllegeForApplyDialog extends CenterMarginDialog {
    private TextView cancelView;
    private TextView sureView;
    private TextView moneyView;
    private TextView feeView;
    private TextView serviceMoneyView;
    private TextView allMoneyView;
    private IllegalDriveInfo illegalDriveInfo;
    private SelectButtonListener selectButtonListener;
    public IllegeForApplyDialog(Context context,IllegalDriveInfo illegalDriveInfo) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.illegalDriveInfo=illegalDriveInfo;
        // Taps outside the dialog don't close it, so a stray touch can't lose the summary.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        View view= View.inflate(context, R.layout.dialog_illege_apply_layout,null);
        moneyView= (TextView) view.findViewById(R.id.tv_illege_money);
        feeView= (TextView) view.findViewById(R.id.tv_illege_fee);
        serviceMoneyView= (TextView) view.findViewById(R.id.tv_illege_service_money);
        allMoneyView= (TextView) view.findViewById(R.id.tv_illege_all_money);
        sureView= (TextView) view.findViewById(R.id.tv_sure);
        cancelView= (TextView) view.findViewById(R.id.tv_cancel);
        // Listeners are attached as soon as the button views are found, before setContentView
        // attaches the inflated tree.
        initListeners();
        setContentView(view);
        // Money, service charge and total get the yuan suffix appended; getDegree is shown as it
        // is, with no suffix.
        moneyView.setText(illegalDriveInfo.getMoney()+"元");
        feeView.setText(illegalDriveInfo.getDegree());
        serviceMoneyView.setText(illegalDriveInfo.getServiceCharge()+"元");
        allMoneyView.setText(illegalDriveInfo.getAllPay()+"元");
    }
    private void initListeners(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping confirm does nothing and the dialog stays open.
                if(selectButtonListener!=null){
                    selectButtonListener.onsure();
                }

            }
        });
    }
    public SelectButtonListener getSelectButtonListener() {
        return selectButtonListener;
    }

    /**
     * The click handler reads this field on every tap, so the listener may be set any time after
     * construction.
     */
    public void setSelectButtonListener(SelectButtonListener selectButtonListener) {
        this.selectButtonListener = selectButtonListener;
    }

    public interface SelectButtonListener{
        void onsure();
    }
}
