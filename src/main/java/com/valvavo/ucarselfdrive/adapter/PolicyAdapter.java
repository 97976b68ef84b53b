/*
 * Shows insurance policy rows whose layout depends on the status code string. Status "0" and "3"
 * show only the name and the status, "1" adds the order and start-time rows, and "2" also shows
 * the end time and the price. Rows are recycled through a holder in the view tag. The name and the
 * begin time are written on every bind, while each status branch sets the status text, its color,
 * the arrow icon and which detail rows are visible. Any other status code sets none of these, so a
 * recycled row keeps the previous policy's status display.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.Policys;
import com.wlzl.eqi.R;

public class PolicyAdapter extends BaseListAdapter<Policys> {
    public PolicyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Policys policys = items.get(position);
        PolicyHolder holder = null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_policy_info,null);
            holder=new PolicyHolder();
            holder.statusText=(TextView) convertView.findViewById(R.id.tv_policy_status);
            holder.memberNameText=(TextView)convertView.findViewById(R.id.policy_people_name);
            holder.orderLayout=(RelativeLayout)convertView.findViewById(R.id.rl_policy_order);
            holder.orderIdText=(TextView)convertView.findViewById(R.id.tv_policy_order);
            holder.startTimeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_policy_starttime);
            holder.startTimeText=(TextView)convertView.findViewById(R.id.tv_policy_starttime);
            holder.endTimeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_policy_endtime);
            holder.endTimeText=(TextView)convertView.findViewById(R.id.tv_policy_endtime);
            holder.priceLayout=(RelativeLayout)convertView.findViewById(R.id.rl_policy_price);
            holder.moneyText=(TextView)convertView.findViewById(R.id.tv_policy_money);
            holder.arrowImage=(ImageView)convertView.findViewById(R.id.iv_right_arrow);
            convertView.setTag(holder);
        }else{
            holder=(PolicyHolder)convertView.getTag();
        }
        holder.memberNameText.setText(policys.getMemberName());
        // The begin time is written for every status, even those that hide its row, so a row
        // recycled into a visible status already holds this policy's value.
        holder.startTimeText.setText(policys.getBeginTime());
        if("0".equals(policys.getStatus())){//投保中
            holder.statusText.setText("投保中");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_dc5050));
            holder.arrowImage.setImageResource(R.drawable.arrow_right);
            // Every branch sets all four detail rows explicitly because a recycled row may come
            // from a status that showed them.
            holder.orderLayout.setVisibility(View.GONE);
            holder.startTimeLayout.setVisibility(View.GONE);
            holder.endTimeLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
        }else if ("1".equals(policys.getStatus())){//参保中
            holder.statusText.setText("参保中");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_dc5050));
            holder.arrowImage.setImageResource(R.drawable.arrow_right);
            holder.orderLayout.setVisibility(View.VISIBLE);
            holder.startTimeLayout.setVisibility(View.VISIBLE);
            holder.endTimeLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
            // The order row shows the policy id, not an order id.
            holder.orderIdText.setText(policys.getPolicyId());
            // The end time is written although its row stays hidden for this status.
            holder.endTimeText.setText(policys.getEndTime());
        }else if ("2".equals(policys.getStatus())){//已结保
            holder.statusText.setText("已结保");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_3dc1a5));
            holder.arrowImage.setImageResource(R.drawable.arrow_right_ing);
            holder.orderLayout.setVisibility(View.VISIBLE);
            holder.startTimeLayout.setVisibility(View.VISIBLE);
            holder.endTimeLayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.orderIdText.setText(policys.getPolicyId());
            holder.endTimeText.setText(policys.getEndTime());
            // The price string is shown as received, with no currency formatting.
            holder.moneyText.setText(policys.getPrice());
        }else if ("3".equals(policys.getStatus())){//投保失败
            holder.statusText.setText("投保失败");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
            // The failed status puts its own icon in the arrow slot and uses black status text
            // instead of a status color.
            holder.arrowImage.setImageResource(R.drawable.risk_failed);
            holder.orderLayout.setVisibility(View.GONE);
            holder.startTimeLayout.setVisibility(View.GONE);
            holder.endTimeLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches one row's child views and detail rows; it is stored as the row's tag when the row is
     * inflated.
     */
    static class PolicyHolder{
        TextView statusText;
        TextView memberNameText;
        RelativeLayout orderLayout;
        TextView orderIdText;
        RelativeLayout startTimeLayout;
        TextView startTimeText;
        RelativeLayout endTimeLayout;
        TextView endTimeText;
        RelativeLayout priceLayout;
        TextView moneyText;
        ImageView arrowImage;
    }
}
