/*
 * Lays out a list of strings two per row. getCount halves the list size, rounding up. getView
 * fills row p from indices 2p and 2p+1, and hides the second cell when that string is missing or
 * empty.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.applibrary.utils.CommonUtils;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * Shows two entries of the list per row.
 */
public class CarInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    public CarInfoAdapter(Context context, ArrayList<String> results) {
        this.context = context;
        this.items = results;
    }

    @Override
    public int getCount() {
        // Rounds the row count up so an odd last string gets its own row. For example, 5 strings
        // give (5+1)/2 = 3 rows, and the third row holds only index 4.
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return (items.size() + 1) / 2;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String item1 = items.get(position * 2);
        String item2 = null;
        // Guards the second index. With 5 strings, row 2 reads index 4, index 5 is out of range,
        // and item2 stays null.
        if (items.size() > position * 2 + 1) {
            item2 = items.get(position * 2 + 1);
        }
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.car_info_item, null);
        }
        TextView tv_carInfo1 = (TextView) view.findViewById(R.id.tv_car_info1);
        TextView tv_carInfo2 = (TextView) view.findViewById(R.id.tv_car_info2);
        tv_carInfo1.setText(item1);
        if (!CommonUtils.isEmptyOrNullString(item2)) {
            tv_carInfo2.setText(item2);
            tv_carInfo2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space. Visibility is set in both
            // branches because convertView may come from a row that showed two strings.
            tv_carInfo2.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
