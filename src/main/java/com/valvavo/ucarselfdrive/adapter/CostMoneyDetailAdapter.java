/*
 * Binds each CostMoneyDetail fund record to a reused row showing its trade type label, account
 * icon, signed amount and time. getItemView forwards to getView, which follows the view-holder
 * pattern: the first inflation stores the looked-up views and the amount's original text colors in
 * a CostMoneyViewHolder kept as the row's tag, and later calls on a recycled row read it back.
 * Rows are recycled, so the amount text and color are reset on each bind before any add or
 * subtract styling is applied.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.CostMoneyDetail;
import com.valvavo.ucarselfdrive.utils.AppConstants;
import com.wlzl.eqi.R;

/**
 * 资金明细适配数据类
 */
public class CostMoneyDetailAdapter extends BaseListAdapter<CostMoneyDetail> {

    public CostMoneyDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Both entry points go through getView, so either one yields the same recycled,
        // holder-backed row.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CostMoneyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_money_content, null);
            holder = new CostMoneyViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money_number);
            holder.defaultMoneyColors = holder.moneyView.getTextColors();
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_cost_type);
            convertView.setTag(holder);
        } else {
            holder = (CostMoneyViewHolder) convertView.getTag();
        }
        final CostMoneyDetail costMoneyDetail = items.get(position);
        final String money = costMoneyDetail.getMoney();
        final String status = costMoneyDetail.getTradeType();
        if (!CommonUtils.isEmptyOrNullString(costMoneyDetail.getTime())) {
            holder.dateView.setText(costMoneyDetail.getTime());
        }
        // The raw trade type is shown first and is replaced only when it equals one of the six
        // AppConstants PART_STEP codes, so an unrecognised code is displayed exactly as received.
        holder.typeView.setText(costMoneyDetail.getTradeType());
        if (!CommonUtils.isEmptyOrNullString(status)) {
            if (AppConstants.PART_STEP_1.equals(status)) {
                holder.typeView.setText("余额充值");
            }

            if (AppConstants.PART_STEP_2.equals(status)) {
                holder.typeView.setText("系统赠送");
            }
            if (AppConstants.PART_STEP_3.equals(status)) {
                holder.typeView.setText("订单支付");
            }
            if (AppConstants.PART_STEP_4.equals(status)) {
                holder.typeView.setText("订单退款");
            }
            if (AppConstants.PART_STEP_5.equals(status)) {
                holder.typeView.setText("余额调整");
            }
            if (AppConstants.PART_STEP_6.equals(status)) {
                holder.typeView.setText("订单逾期扣款");
            }
        }
        // The two account checks are independent; if both flags are true, the virtual cash icon is
        // set second and is the one that shows.
        if (costMoneyDetail.isCashCost()) { // 现金账户
            holder.iconView.setImageResource(R.drawable.trade_accout_cash);
        }
        if (costMoneyDetail.isVirCashCost()) { // 虚拟现金账户
            holder.iconView.setImageResource(R.drawable.trade_accout_vir_cash);
        }
        // Sign and color come from isAdd and isSub; a row with neither shows the plain amount in
        // the layout's default color.
        holder.moneyView.setText(money);
        holder.moneyView.setTextColor(holder.defaultMoneyColors);
        // If both isAdd and isSub are true, the subtraction runs last and wins; for example, money
        // "20" with only isAdd shows "+20" in color_3DC1A5.
        if (costMoneyDetail.isAdd()) {
            holder.moneyView.setText("+" + money);
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_3DC1A5));
        }

        if (costMoneyDetail.isSub()) {
            holder.moneyView.setText("-" + money);
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_DC5050));
        }
        return convertView;
    }

    /**
     * Stored in the row's tag so findViewById runs only once for each inflated row.
     */
    static class CostMoneyViewHolder {
        TextView typeView;
        TextView numberView;
        TextView moneyView;
        ColorStateList defaultMoneyColors;
        ImageView iconView;
        TextView dateView;
    }
}
