/*
 * Lists past invoice requests with the amount, apply date, review state and delivery address,
 * reusing row views through a holder in the view tag.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;
import com.wlzl.eqi.R;

public class InvoiceAdapter extends BaseListAdapter<HistoryInvoice> {
    public InvoiceAdapter(Context con) {
        super(con);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder viewHolder;
        HistoryInvoice bean = getItem(position);
        if (convertView == null) {
            viewHolder = new InvoiceViewHolder();
            convertView = View.inflate(context, R.layout.invoice_trip_item, null);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_invoice_money);
            viewHolder.requestTimeText = (TextView) convertView.findViewById(R.id.tv_invoice_request_time);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_invoice_status);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_invoice_send_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvoiceViewHolder) convertView.getTag();
        }


        viewHolder.amountText.setText(bean.getInvoiceValue());
        // The apply time must be a decimal long string. It is parsed with Long.parseLong, which
        // throws NumberFormatException otherwise, and formatted as yyyy-MM-dd.
        viewHolder.requestTimeText.setText(CommonUtils.formatDate(Long.parseLong(bean.getApplyTime()), "yyyy-MM-dd"));
        // The state is chosen by how the status string ends, and later checks override earlier
        // ones. "…1" shows "审核成功", "…3" shows failed_for_handler, and "…2" or any unmatched value
        // shows wait_for_handler. For example, "13" ends with 3, so it shows failed_for_handler.
        String status = context.getString(R.string.wait_for_handler);
        status = bean.getInvoiceStatus().endsWith("1")?"审核成功":status;
        status = bean.getInvoiceStatus().endsWith("2")?context.getString(R.string.wait_for_handler):status;
        status = bean.getInvoiceStatus().endsWith("3")?context.getString(R.string.failed_for_handler):status;
        viewHolder.statusText.setText(status);
        viewHolder.addressText.setText(bean.getDetailedAddress());

        return convertView;
    }

    /**
     * Holds the four text views that each row binds.
     */
    static class InvoiceViewHolder {
        TextView amountText;
        TextView requestTimeText;
        TextView statusText;
        TextView addressText;
    }
}
