/*
 * Shows each MessageListsData message as a row with its title, content and a compact creation
 * time. getItemView forwards to getView, which reuses rows through a MessageViewHolder kept in the
 * row's tag. formatTime shortens the date text by dropping leading zeros from the month, day and
 * hour.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.bean.response.MessageListsData;
import com.wlzl.eqi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageListAdapter extends BaseListAdapter<MessageListsData> {
    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Delegating to getView gives both entry points the same holder-backed, recycled row.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            holder = new MessageViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_message_date);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        final MessageListsData message = items.get(position);
        Date createTime = message.getCreateTime();
        // getCreateTime() must be non-null here; getTime() gives the epoch milliseconds that
        // formatTime takes.
        long time = createTime.getTime();
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.dateView.setText(formatTime(time));
        return convertView;
    }

    static class MessageViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private TextView dateView;
    }

    public String formatTime(long time) {
        // For a result in the yy/MM/dd HH:mm pattern passed here, "/0" drops the month's and day's
        // leading zero and " 0" drops the hour's, so 24/03/05 09:07 becomes 24/3/5 9:07. The
        // minutes and the year keep their zeros.
        String result = DateUtils.formatDate(time, new SimpleDateFormat("yy/MM/dd HH:mm")).replace("/0", "/").replace(" 0", " ");
        return result;
    }
}
