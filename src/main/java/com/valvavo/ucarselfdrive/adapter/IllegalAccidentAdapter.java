/*
 * Shows violation and accident records, each with the plate number, handling state, accident type,
 * handling fee, date and address. getItemView reuses row views through a holder kept in the view
 * tag. It derives the state label, its color and the arrow icon from the single boolean
 * getDealStatus.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;
import com.wlzl.eqi.R;

/**
 * 违章事故适配器
 */
public class IllegalAccidentAdapter extends BaseListAdapter<IllegalAccidentListInfo> {
    public IllegalAccidentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View rootView, ViewGroup parent) {
        IllegalAccidentListInfo bean = items.get(position);
        IllegalAccidentViewHolder viewHolder;
        if (rootView == null) {
            viewHolder = new IllegalAccidentViewHolder();
            rootView = View.inflate(context, R.layout.adapter_illega_accident_info_item_layout, null);
            viewHolder.plateNumberText = (TextView) rootView.findViewById(R.id.tv_plate_number);
            viewHolder.driveStatusText = (TextView) rootView.findViewById(R.id.tv_illega_drive_status);
            viewHolder.typeText = (TextView) rootView.findViewById(R.id.tv_illega_type);
            viewHolder.descriptionText = (TextView) rootView.findViewById(R.id.tv_illega_description);
            viewHolder.timeText = (TextView) rootView.findViewById(R.id.tv_illega_time);
            viewHolder.addressText = (TextView) rootView.findViewById(R.id.tv_illega_address);
            viewHolder.arrowImage = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (IllegalAccidentViewHolder) rootView.getTag();

        }

        viewHolder.plateNumberText.setText(bean.getCarFlagNum());
        // True gives "已处理" with color_00B163 and arrow_right_ed. False gives "待处理" with
        // color_dc5050 and arrow_right. Text, color and icon are set on every bind, so a recycled
        // row never keeps an old state.
        viewHolder.driveStatusText.setText(bean.getDealStatus() ? "已处理" : "待处理");
        viewHolder.arrowImage.setImageResource(bean.getDealStatus() ? R.drawable.arrow_right_ed : R.drawable.arrow_right);
        if (bean.getDealStatus()) {
            viewHolder.driveStatusText.setTextColor(context.getResources().getColor(R.color.color_00B163));
        } else {
            viewHolder.driveStatusText.setTextColor(context.getResources().getColor(R.color.color_dc5050));
        }
        viewHolder.typeText.setText(bean.getAccidentTypeName());
        // The fee is wrapped as "事故处理费" + amount + "元", so a fee of 200 reads "事故处理费200元".
        viewHolder.descriptionText.setText("事故处理费" + bean.getAccidentDealMoney() + "元");
        // getAccidentDate must be a decimal long string, because Long.parseLong throws
        // NumberFormatException on anything else, including null.
        viewHolder.timeText.setText(DateUtils.formatDate(Long.parseLong(bean.getAccidentDate()), DateUtils.DATE_PATTERN));
        viewHolder.addressText.setText(bean.getAccidentAddress());
        return rootView;
    }

    /**
     * Holds the seven views looked up once for each inflated row.
     */
    static class IllegalAccidentViewHolder {
        TextView plateNumberText;
        TextView driveStatusText;
        TextView typeText;
        TextView descriptionText;
        TextView timeText;
        TextView addressText;
        ImageView arrowImage;
    }
}
