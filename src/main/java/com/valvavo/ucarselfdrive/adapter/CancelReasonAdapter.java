/*
 * Shows the cancel-order reasons as a plain list, writing each reason's name into a single text
 * view. convertView is ignored, so every call builds a new row.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.CancleReasonItemInfo;
import com.wlzl.eqi.R;

public class CancelReasonAdapter extends BaseListAdapter<CancleReasonItemInfo> {


    public CancelReasonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View orderInfo = View.inflate(context, R.layout.cancle_order_reason_info_adapter_layout, null);
        TextView tvCancleOrderReason = (TextView) orderInfo.findViewById(R.id.tv_cancle_order_reason);
        tvCancleOrderReason.setText(items.get(position).getName());
        return orderInfo;
    }

}
