/*
 * Binds pre-authorization success details to rows of five title/value pairs, reusing rows through
 * a view holder. getItemView simply forwards to the getView override, so both entry points share
 * the same binding code.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.PreSucDetailInfo;
import com.wlzl.eqi.R;

public class PreSucDetailAdapter extends BaseListAdapter<PreSucDetailInfo> {

    public PreSucDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Delegating here keeps a single binding path whichever of the two methods the base class
        // calls.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreSucDetailViewHolder holder = null;
        // Inflation and the ten findViewById lookups happen only for a new row; a reused row
        // yields its holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_preauth_suc, null);
            holder = new PreSucDetailViewHolder();
            holder.title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.value1 = (TextView) convertView.findViewById(R.id.tv_value1);
            holder.title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.value2 = (TextView) convertView.findViewById(R.id.tv_value2);
            holder.title3 = (TextView) convertView.findViewById(R.id.tv_title3);
            holder.value3 = (TextView) convertView.findViewById(R.id.tv_value3);
            holder.title4 = (TextView) convertView.findViewById(R.id.tv_title4);
            holder.value4 = (TextView) convertView.findViewById(R.id.tv_value4);
            holder.title5 = (TextView) convertView.findViewById(R.id.tv_title5);
            holder.value5 = (TextView) convertView.findViewById(R.id.tv_value5);
            convertView.setTag(holder);
        } else {
            holder = (PreSucDetailViewHolder) convertView.getTag();
        }
        PreSucDetailInfo item = items.get(position);
        // The first pair is the deduction type and amount. The amount is prefixed with "￥", so a
        // price of "50" displays as "￥50" and a null price displays as "￥null".
        holder.title1.setText(item.getDeductType());
        holder.value1.setText("￥" + item.getDeducePrice());
        // The other four pairs map P1 through P4 and their values to title2..title5 in order.
        // Every pair is overwritten on each bind, so reused rows show no stale text.
        holder.title2.setText(item.getP1());
        holder.value2.setText(item.getP1Value());
        holder.title3.setText(item.getP2());
        holder.value3.setText(item.getP2Value());
        holder.title4.setText(item.getP3());
        holder.value4.setText(item.getP3Value());
        holder.title5.setText(item.getP4());
        holder.value5.setText(item.getP4Value());
        return convertView;
    }

    /**
     * Holds the ten text views of one row between binds.
     */
    static class PreSucDetailViewHolder {
        TextView title1;
        TextView value1;
        TextView title2;
        TextView value2;
        TextView title3;
        TextView value3;
        TextView title4;
        TextView value4;
        TextView title5;
        TextView value5;
    }
}
