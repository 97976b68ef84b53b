/*
 * Shows each company activity as a single image row, inflating a fresh row on every call and
 * loading the bean's image URL into it through NetworkManager.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.DensityUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.CompanyActivity;
import com.wlzl.eqi.R;

/**
 * 企业活动界面adapter实现
 */
public class CompanyActivityAdapter extends BaseListAdapter<CompanyActivity> {

    public CompanyActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is replaced rather than reused, so every row starts from the
        // layout's defaults.
        convertView = View.inflate(context, R.layout.company_activities_adater_layout, null);
        ImageView activityImage = (ImageView)convertView.findViewById(R.id.iv_activity_image);
        CompanyActivity activity = items.get(position);
        // The 342, 154 and 10 sizes are in dp and are converted with DensityUtils.dpToPx, so the
        // requested image size follows the screen density.
        NetworkManager.getInstance().loadImageWithSize(activity.getImgUrl(), activityImage, 0, 0,
                DensityUtils.dpToPx(context, 342.0F), DensityUtils.dpToPx(context, 154.0F), DensityUtils.dpToPx(context, 10.0F),
                j.RADIUS);
        return convertView;
    }
}
