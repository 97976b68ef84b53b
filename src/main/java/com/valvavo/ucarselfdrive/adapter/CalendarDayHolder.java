/*
 * Caches the four views of one calendar day cell (the clickable container, the day number, the
 * special-day mark and the price line), looked up by id once per inflated item, so the adapter can
 * bind them directly.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wlzl.eqi.R;

public class CalendarDayHolder extends RecyclerView.ViewHolder {
    public LinearLayout dayLayout;

    public TextView dayText;
    public TextView specialText;
    public TextView priceText;

    public CalendarDayHolder(View itemView) {
        super(itemView);
        dayLayout = (LinearLayout) itemView.findViewById(R.id.select_ly_day);
        dayText = (TextView) itemView.findViewById(R.id.select_txt_day);
        specialText = (TextView) itemView.findViewById(R.id.tv_special);
        priceText = (TextView) itemView.findViewById(R.id.tv_one_day_money);
    }
}
