/*
 * Lists ALiPreAuthDetailBean entries, each row showing the bean's update type, amount and time.
 * getItemView reuses a recycled row through the PreAuthDetailViewHolder kept in its tag, and
 * inflates and looks up the three text views only when no row is passed in.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthDetailBean;
import com.wlzl.eqi.R;

public class PreAuthDetailAdapter extends BaseListAdapter<ALiPreAuthDetailBean> {
    public PreAuthDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PreAuthDetailViewHolder holder;
        // The bean is fetched before the holder branch, and both branches bind it below.
        final ALiPreAuthDetailBean updateBean = items.get(position);
        if (convertView == null) {
            holder = new PreAuthDetailViewHolder();
            convertView = View.inflate(context, R.layout.item_preauth_detail, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_pre_auth_time);
            convertView.setTag(holder);
        } else {
            holder = (PreAuthDetailViewHolder) convertView.getTag();
        }
        // The values are shown as the bean returns them, with no formatting or currency sign added
        // here; every field is reassigned, so a recycled row keeps nothing from its previous item.
        holder.typeView.setText(updateBean.getUpdateType());
        holder.moneyView.setText(updateBean.getUpdatePrice());
        holder.timeView.setText(updateBean.getUpdateTime());
        return convertView;
    }

    static class PreAuthDetailViewHolder {
        public TextView typeView;
        public TextView moneyView;
        public TextView timeView;
    }
}
