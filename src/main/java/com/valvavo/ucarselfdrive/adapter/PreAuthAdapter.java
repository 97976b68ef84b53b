/*
 * Lists pre-authorization records, each showing a type name, a trade time and a price, plus a
 * status icon chosen from the record's color code. getItemView forwards to the overridden getView,
 * which reuses rows through a holder kept in the view tag.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;
import com.wlzl.eqi.R;

public class PreAuthAdapter extends BaseListAdapter<PreDetailInfo> {

    public PreAuthAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Both entry points build the row identically, because this one only forwards to getView
        // below.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreAuthHolder holder = null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_preauth_content,null);
            holder = new PreAuthHolder();
            holder.typeText=(TextView)convertView.findViewById(R.id.tv_type);
            holder.moneyText=(TextView)convertView.findViewById(R.id.tv_pre_auth_money);
            holder.dateText=(TextView)convertView.findViewById(R.id.tv_date);
            holder.statusIcon=(ImageView)convertView.findViewById(R.id.iv_pre_auth_status);
            convertView.setTag(holder);
        }else{
            holder=(PreAuthHolder)convertView.getTag();
        }
        // The item is read after the holder is ready, and all three texts are rewritten on each
        // bind so that recycled rows show current values.
        PreDetailInfo info = items.get(position);
        holder.typeText.setText(info.getTypeName());
        holder.dateText.setText(info.getTradeTime());
        holder.moneyText.setText(info.getTradePrice());
        // Codes "1", "2" and "3" select the failed, success and dealing icons; any other value
        // sets no icon, so a recycled row keeps its previous one.
        if ("1".equals(info.getColor())) {
            holder.statusIcon.setImageResource(R.drawable.pre_auth_failed_icon);
        } else if ("2".equals(info.getColor())) {
            holder.statusIcon.setImageResource(R.drawable.pre_auth_success_icon);
        } else if ("3".equals(info.getColor())) {
            holder.statusIcon.setImageResource(R.drawable.pre_auth_dealing_icon);
        }
        return convertView;
    }

    /**
     * Caches one row's child views; it is stored as the row's tag when the row is inflated.
     */
    static class PreAuthHolder{
        TextView typeText;
        TextView moneyText;
        TextView dateText;
        ImageView statusIcon;

    }
}
