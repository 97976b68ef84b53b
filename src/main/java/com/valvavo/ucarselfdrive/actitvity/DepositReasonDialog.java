/*
 * Centered dialog that lists deposit reasons in a ListView through DepositReasonAdapter and offers
 * a free-text field for another reason. The field grows to double height while focused and shrinks
 * back only when left empty. Sure and cancel are forwarded to an OnFinishSelectListener that the
 * caller must set. The entered text is read back with getOtherReason.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.valvavo.ucarselfdrive.adapter.DepositReasonAdapter;
import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;
import com.valvavo.ucarselfdrive.manager.OnFinishSelectListener;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

public class DepositReasonDialog extends CenterDialog {
    private TextView sureButton;
    private TextView cancelButton;
    private EditText otherReasonInput;
    private ListView reasonList;
    private OnFinishSelectListener listener;
    private List<DespositeReasonBean> reasons = new ArrayList<>();
    private DepositReasonAdapter reasonAdapter;
    /**
     * Updated only when the input loses focus, and stored trimmed.
     */
    private String otherReason = "";
    /**
     * Holds the single-line height of the input, read on its first focus. That one value is then
     * the base for both the expand and the collapse animation.
     */
    private int expandedHeight = 0; // editext 单行高度

    public DepositReasonDialog(Context context, List<DespositeReasonBean> reasons) {
        super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
        this.reasons = reasons;
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        View contentView = View.inflate(context, R.layout.dialog_desposite_layout, null);
        reasonList = (ListView) contentView.findViewById(R.id.lv_desposite);
        sureButton = (TextView) contentView.findViewById(R.id.tv_desposite_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_desposite_cancel);
        otherReasonInput = (EditText) contentView.findViewById(R.id.et_other_reason);

        bindListeners();
        setContentView(contentView);
    }

    private void bindListeners() {
        otherReasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ValueAnimator va;
                if (hasFocus) { // 有焦点，展开
                    // The height is captured only once, while the field is still one line tall, so
                    // later focus changes do not compound it.
                    if (expandedHeight == 0) { // 单行高度初始化
                        expandedHeight = otherReasonInput.getHeight();
                    }
                    otherReasonInput.setLines(3);
                    // Example: with a one-line height of 48 px, the field animates from 48 to 96
                    // px over 400 ms while the text area allows three lines.
                    va = ValueAnimator.ofInt(expandedHeight, expandedHeight * 2);
                } else {
                    otherReason = otherReasonInput.getText().toString().trim();
                    // Only an empty trimmed reason collapses the field back to one line; any text
                    // keeps it expanded and skips the animation.
                    if ("".equals(otherReason) || otherReason == null) { // 失去焦点时 只有原因为空
                        otherReasonInput.setLines(1);
                        va = ValueAnimator.ofInt(expandedHeight * 2, expandedHeight);
                    } else { // 原因不为空保持三行
                        return;
                    }
                }
                // 创建属性动画
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int mIntValue = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = otherReasonInput.getLayoutParams();
                        // Each animation frame writes the height straight into the layout params
                        // and asks for a new layout.
                        layoutParams.height = mIntValue;
                        otherReasonInput.requestLayout();
                    }
                });
                va.setDuration(400);
                va.start();
            }
        });
        // A null or empty reason list leaves the ListView without an adapter.
        if (null != reasons && reasons.size() > 0) {
            reasonAdapter = new DepositReasonAdapter(context, reasons, otherReasonInput);
            /** 显式处理listView适配器问题，重新计算 listview高度
             *  高度为item高度之和+所有分割线高度之和  否则listView中item无法显示完全
             */  //当展示的条数多于10条时
            if (reasons.size() > 10) {
                int totalHeight = 0;
                for (int i = 0; i < 5; i++) {
                    View listItem = reasonAdapter.getView(i, null, reasonList);
                    // A measure spec of 0 is UNSPECIFIED with size 0, so each item reports its
                    // natural height.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                // listview的显示高度为前5条item高度+所有分割线高度之和
                int totalHeightOfTen = totalHeight + reasonList.getDividerHeight() * (reasonAdapter.getCount() - 1);
                ViewGroup.LayoutParams params = reasonList.getLayoutParams();
                params.height = totalHeightOfTen;
                reasonList.setLayoutParams(params);
            }
            reasonList.setAdapter(reasonAdapter);
            reasonAdapter.notifyDataSetChanged();
        }
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before either button is clicked; the handlers
                // call it without a null check.
                listener.onSure();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public OnFinishSelectListener getListener() {
        return listener;
    }

    public void setListener(OnFinishSelectListener listener) {
        this.listener = listener;
    }

    public DepositReasonAdapter getAdapter() {
        return reasonAdapter;
    }

    /**
     * Only replaces the field; the ListView keeps the adapter it was given in bindListeners.
     */
    public void setAdapter(DepositReasonAdapter adapter) {
        this.reasonAdapter = adapter;
    }

    /**
     * Reads the live text untrimmed, unlike the otherReason field, which is set on focus loss.
     */
    public String getOtherReason() {
        return otherReasonInput.getText().toString();
    }
}
