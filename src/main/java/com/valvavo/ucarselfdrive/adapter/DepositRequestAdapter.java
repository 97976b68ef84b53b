/*
 * Renders deposit request records, each row showing the time, the status text, the type name and
 * an amount styled by the record's color code. getItemView reads the record from the base
 * adapter's items list. For codes "1" and "2" the whole part of the amount takes an accent color
 * at a larger size and the dot and fraction are greyed and smaller. Code "3" greys the whole
 * amount.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.DespositRequestRecoder;
import com.wlzl.eqi.R;

public class DepositRequestAdapter extends BaseListAdapter<DespositRequestRecoder> {
    private Context mContext;

    public DepositRequestAdapter(Context con) {
        super(con);
        mContext = con;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call, so nothing from an
        // earlier record can remain in this one.
        convertView = View.inflate(mContext, R.layout.desposit_request_list_item, null);
        TextView moneyText = (TextView) convertView.findViewById(R.id.tv_desposit_money);
        TextView requestTimeText = (TextView) convertView.findViewById(R.id.tv_desposit_request_time);
        TextView statusText = (TextView) convertView.findViewById(R.id.tv_desposit_status);
        TextView typeText = (TextView) convertView.findViewById(R.id.tv_desposit_type);

        DespositRequestRecoder item = items.get(position);
        requestTimeText.setText(item.getTime());
        statusText.setText(item.getPriceBelowStr());
        typeText.setText(item.getTypeName());
        String price = item.getPriceStr();
        // An empty or null amount leaves the money view as the layout inflates it.
        if (!CommonUtils.isEmptyOrNullString(price)) {
            if ("1".equals(item.getColor())) {
                // The amount is split at its first dot. For "128.50", span 0..3 ("128") gets
                // color_1daf64 at 16, and span 3..6 (".50") gets color_b4b4b4 at 12. The true flag
                // of AbsoluteSizeSpan makes these sizes density-independent pixels.
                if (price.contains(".")) {
                    Spannable span = new SpannableString(price);
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1daf64)), 0, price.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(16, true), 0, price.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b4b4b4)), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(12, true), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    moneyText.setText(span);
                } else {
                    moneyText.setText(item.getPriceStr());
                    moneyText.setTextColor(mContext.getResources().getColor(R.color.color_1daf64));
                }
            } else if ("2".equals(item.getColor())) {

                // Same split as code "1", with color_af0000 as the accent color for the whole
                // part.
                if (price.contains(".")) {
                    Spannable span = new SpannableString(price);
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_af0000)), 0, price.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(16, true), 0, price.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b4b4b4)), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(12, true), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    moneyText.setText(span);
                } else {
                    moneyText.setText(item.getPriceStr());
                    moneyText.setTextColor(mContext.getResources().getColor(R.color.color_af0000));
                }

            } else if ("3".equals(item.getColor())) {
                // Code "3" sizes the two parts like the other codes, but colors the whole text
                // color_b4b4b4 through setTextColor, with or without a dot.
                if (price.contains(".")) {
                    Spannable span = new SpannableString(price);
                    span.setSpan(new AbsoluteSizeSpan(16, true), 0, price.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(12, true), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    moneyText.setText(span);
                } else {
                    moneyText.setText(item.getPriceStr());
                }
                moneyText.setTextColor(mContext.getResources().getColor(R.color.color_b4b4b4));
            } else {
                // Any other code, including null, shows the amount with no styling.
                moneyText.setText(item.getPriceStr());
            }
        }
        return convertView;
    }


}
