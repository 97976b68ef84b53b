/*
 * Lists help topics by title, marks unread ones with an indicator image, and opens a topic's page
 * in WebActivity when its row is tapped. Views are cached in a holder in the row tag. The click
 * listener is set again on each bind, so it captures the current HelpBean.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.valvavo.ucarselfdrive.actitvity.WebActivity;
import com.valvavo.ucarselfdrive.bean.HelpBean;
import com.wlzl.eqi.R;

/**
 * 帮助页面的适配器
 */

public class HelpAdapter extends BaseListAdapter<HelpBean> {
    private Context mContext;

    public HelpAdapter(Context con) {
        super(con);
        mContext = con;
    }

    @Override
    public View getItemView(final int positon, View convertView, ViewGroup parent) {

        HelpViewHolder holdView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_help, null);
            holdView = new HelpViewHolder();
            holdView.titleText = (TextView) convertView.findViewById(R.id.tv_help_title);
            holdView.markerImage = (ImageView) convertView.findViewById(R.id.iv_type_marker_help);
            holdView.layout = (RelativeLayout) convertView.findViewById(R.id.ll_accounting_help);
            convertView.setTag(holdView);
        } else {
            holdView = (HelpViewHolder) convertView.getTag();
        }
        final HelpBean info = getItem(positon);
        holdView.titleText.setText(info.getTitle());
        // Visibility is set in both branches because a recycled row may still show the previous
        // topic's marker state.
        if (info.hasLooked()) {
            holdView.markerImage.setVisibility(View.GONE);
        } else {
            holdView.markerImage.setVisibility(View.VISIBLE);
        }
        holdView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity gets the title under the "TITLE" extra and the page address, parsed
                // from the bean's url, as the intent data. The read flag is not changed here.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("TITLE", info.getTitle());
                intent.setData(Uri.parse(info.getUrl()));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    static class HelpViewHolder {
        public TextView titleText;
        public ImageView markerImage;
        public RelativeLayout layout;
    }
}
