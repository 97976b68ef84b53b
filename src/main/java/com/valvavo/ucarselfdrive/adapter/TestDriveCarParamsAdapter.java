/*
 * Binds car parameter rows, each a title and a value, reusing rows through a view holder. Two
 * marker values are drawn as symbols instead of text. getItemView forwards to the getView
 * override, so both use the same code.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.TestDriveCarParamsValuesBean;
import com.wlzl.eqi.R;

/**
 * 试驾界面中车辆参数显示界面适配器
 */
public class TestDriveCarParamsAdapter extends BaseListAdapter<TestDriveCarParamsValuesBean> {

    public TestDriveCarParamsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Forwarding keeps one binding path whichever of the two methods the base class calls.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestDriveCarParamsViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_drive_car_params, null);
            holder = new TestDriveCarParamsViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.tv_param_title);
            holder.value = (TextView)convertView.findViewById(R.id.tv_param_value);
            convertView.setTag(holder);
        } else {
            holder = (TestDriveCarParamsViewHolder)convertView.getTag();
        }

        TestDriveCarParamsValuesBean data = items.get(position);
        holder.title.setText(data.getTitle());
        // "user_alpha" renders as a filled dot and "user_beta" as a hollow dot, both in black; any
        // other value is shown as is in color_82858d. Every branch sets both text and color, so a
        // reused row never keeps the previous parameter's look.
        if ("user_alpha".equals(data.getValue())) {
            holder.value.setText("●");
            holder.value.setTextColor(context.getResources().getColor(R.color.black));
        } else if ("user_beta".equals(data.getValue())) {
            holder.value.setText("○");
            holder.value.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.value.setText(data.getValue());
            holder.value.setTextColor(context.getResources().getColor(R.color.color_82858d));
        }
        return convertView;
    }

    /**
     * Holds the title and value views of one row between binds.
     */
    static class TestDriveCarParamsViewHolder {
        TextView title;
        TextView value;
    }

}
