/*
 * Shows a user's feedback entries with the time, the text, a processing state and any reply. A
 * view holder spares recycled rows the findViewById lookups. The state label comes from the status
 * code, and the reply view is hidden when the entry has no remark.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.bean.FeedBackBean;
import com.wlzl.eqi.R;

public class FeedbackAdapter extends BaseListAdapter<FeedBackBean> {
    private Context mContext;

    public FeedbackAdapter(Context con) {
        super(con);
        mContext = con;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder viewHolder;
        FeedBackBean bean = getItem(position);
        if (convertView == null) {
            viewHolder = new FeedbackViewHolder();
            convertView = View.inflate(context, R.layout.feedback_item, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tx_time);
            viewHolder.opinionText = (TextView) convertView.findViewById(R.id.tx_opinion_des);
            viewHolder.feedbackText = (TextView) convertView.findViewById(R.id.tx_feedback_str);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tx_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedbackViewHolder) convertView.getTag();
        }


        viewHolder.timeText.setText(bean.getTimestamp());
        viewHolder.opinionText.setText(bean.getIdea());
        // Status "0" and "1" read two separate string resources. Any other value, including null,
        // is shown with the done string.
        if ("0".equals(bean.getStatus())) {
            viewHolder.typeText.setText(mContext.getResources().getString(R.string.feedback_warting_str));
        } else if("1".equals(bean.getStatus())){
            viewHolder.typeText.setText(mContext.getResources().getString(R.string.feedback_waiting_str));
        }else{
            viewHolder.typeText.setText(mContext.getResources().getString(R.string.feedback_done_str));
        }
        String remarkStr = bean.getRemark();
        // GONE, not INVISIBLE, so an entry without a remark takes no space. Visibility is set in
        // both branches because a recycled row may carry the other state.
        if (remarkStr == null || "".equals(remarkStr)) {
            viewHolder.feedbackText.setVisibility(View.GONE);
        } else {
            viewHolder.feedbackText.setVisibility(View.VISIBLE);
            viewHolder.feedbackText.setText(bean.getRemark());
        }

        return convertView;
    }

    /**
     * Caches the four text views in the row's tag, so binding again only sets values.
     */
    static class FeedbackViewHolder {
        TextView timeText;
        TextView opinionText;
        TextView feedbackText;
        TextView typeText;
    }
}
