/*
 * Centred dialog that shows a violation or accident message with two buttons. The know button
 * dismisses it. The deal button calls the registered SelectButtonListener's onsure and leaves
 * closing to that listener. The message is set once at construction, and touching outside does not
 * close the dialog.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterMarginDialog;
import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

/**
 * 违章和事故的弹出框
 */
public class IllegeAndAccidentDialog extends CenterMarginDialog {


    /**
     * 违章信息
     */
    private TextView illegeInfoText;

    /**
     * 立即处理按钮
     */
    private TextView toDealButton;

    /**
     * 我知道按钮
     */
    private TextView knowButton;

    private String illegeInfo;//违章信息

    /**
     * The views are built right here, so the message has to be passed in now; later changes to the
     * field are not shown.
     */
    public IllegeAndAccidentDialog(Context context, String illegeInfo) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.illegeInfo = illegeInfo;
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_illege_and_accident_layout, null);
        illegeInfoText = (TextView) view.findViewById(R.id.tv_illege_info);
        toDealButton = (TextView) view.findViewById(R.id.tv_to_deal);
        knowButton = (TextView) view.findViewById(R.id.tv_i_know);
        // A null or empty message keeps the layout's own text.
        if (!CommonUtils.isEmptyOrNullString(illegeInfo)) {
            illegeInfoText.setText(illegeInfo);
        }
        initListeners();
        setContentView(view);
    }

    private void initListeners() {
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This does not dismiss the dialog, so the listener must close it if needed. With no
        // listener set, the tap does nothing.
        toDealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectButtonListener != null) {
                    selectButtonListener.onsure();
                }
            }
        });
    }


    private SelectButtonListener selectButtonListener;

    public SelectButtonListener getSelectButtonListener() {
        return selectButtonListener;
    }

    public void setSelectButtonListener(SelectButtonListener selectButtonListener) {
        this.selectButtonListener = selectButtonListener;
    }

    public interface SelectButtonListener {
        void onsure();//立即处理
    }


}
