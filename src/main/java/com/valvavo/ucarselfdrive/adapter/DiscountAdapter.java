/*
 * Lists order discounts as single-choice checkbox rows keyed by each bean's index string.
 * selectedIndex starts from the bean passed to the constructor and changes on a tap or through
 * setSelectedIndex. It decides which checkbox getItemView ticks, and taps are also reported to the
 * DiscountPickListener.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.actitvity.ChooseDiscountDialog;
import com.valvavo.ucarselfdrive.bean.OrderDiscountBean;
import com.wlzl.eqi.R;

/**
 * 选择优惠券和折扣页面的适配器
 */
public class DiscountAdapter extends BaseListAdapter<OrderDiscountBean> {
    private String selectedIndex = "";
    private ChooseDiscountDialog.DiscountPickListener listener;
    /**
     * A null bean leaves selectedIndex empty, which makes the first row the ticked one.
     */
    public DiscountAdapter(Context context,OrderDiscountBean bean,ChooseDiscountDialog.DiscountPickListener listener) {
        super(context);
        if (bean != null) {
            this.selectedIndex = bean.getIndex();
        }
        this.listener = listener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.item_discount,null);
        TextView textName = (TextView) convertView.findViewById(R.id.tv_discount_name);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose_discount);
        final OrderDiscountBean bean = items.get(position);
        textName.setText(bean.getName());
        if (position == 0 && (CommonUtils.isEmptyOrNullString(selectedIndex) || "-100".equals(selectedIndex))) {// 未选择或选择为"-100"时默认勾选第一项
            checkBox.setChecked(true);
        } else {
            if (selectedIndex.equals(bean.getIndex())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checking stops a tap on an already ticked box from clearing it. The other
                // rows keep their ticks until the list is bound again.
                checkBox.setChecked(true);
                selectedIndex = bean.getIndex();
                if (listener != null) {
                    listener.onChoose(bean);
                }
            }
        });
        return convertView;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The first item gets the current millisecond time as its help-refresh value.
        // notifyDataSetChanged then binds every visible row again against the new selectedIndex.
        long preferentialTime = System.currentTimeMillis();
        if (getItem(0) != null) {
            getItem(0).setHelpRefresh(""+preferentialTime);
        }
        notifyDataSetChanged();
    }
}
