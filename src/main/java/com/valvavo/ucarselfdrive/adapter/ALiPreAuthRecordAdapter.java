/*
 * Binds pre-authorization record beans to list rows, reusing inflated rows through a view holder
 * stored in each row's tag. Each row shows a fixed name, the record's type as a colored badge, its
 * status text and its time.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthRecordBean;
import com.wlzl.eqi.R;

/**
 * 支付宝授权记录界面列表适配器
 */
public class ALiPreAuthRecordAdapter extends BaseListAdapter<ALiPreAuthRecordBean> {

    public ALiPreAuthRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ALiPreAuthRecordBean item = items.get(position);
        // A new holder is built only when the list supplies no row to reuse; otherwise the one
        // saved with setTag is fetched, so the findViewById lookups run once per inflated row.
        ALiPreAuthRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new ALiPreAuthRecordViewHolder();
            convertView = View.inflate(context, R.layout.item_ali_pre_record_activity, null);
            holder.name = (TextView)convertView.findViewById(R.id.tv_pre_name);
            holder.type = (TextView)convertView.findViewById(R.id.tv_pre_type);
            holder.status = (TextView)convertView.findViewById(R.id.tv_status);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.iv_status);
            holder.time = (TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ALiPreAuthRecordViewHolder)convertView.getTag();
        }
        // The name is the same literal for every record; only type, status and time come from the
        // bean.
        holder.name.setText("支付宝预授权");
        holder.type.setText(item.getpType());
        holder.status.setText(item.getpStatus());
        // Both branches set a color so a reused row never keeps the previous record's color; for
        // example status "冻结中" gets color_f5a623, and any other status, including null, gets
        // color_646464.
        if ("冻结中".equals(item.getpStatus())) {
            holder.status.setTextColor(context.getResources().getColor(R.color.color_f5a623));
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.color_646464));
        }
        // Type "资金授权" gets the yellow badge and "信用授权" the green one, and any other value hides
        // the badge; the visible branches set VISIBLE again because a reused row may have been
        // hidden.
        if ("资金授权".equals(item.getpType())) {
            holder.type.setBackgroundResource(R.drawable.yellow_round_background);
            holder.type.setVisibility(View.VISIBLE);
        } else if ("信用授权".equals(item.getpType())) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setBackgroundResource(R.drawable.green_round_background);
        } else {
            holder.type.setVisibility(View.GONE);
        }

        holder.time.setText(item.getpTime());
        return convertView;
    }

    /**
     * Caches one row's child views so each bind writes to fields instead of searching the view
     * tree.
     */
    static class ALiPreAuthRecordViewHolder {
        public TextView name;
        public TextView type;
        public TextView status;
        public ImageView statusIcon;
        public TextView time;
    }

}
