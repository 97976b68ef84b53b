/*
 * Shows a list of image URLs, one per row, by inflating a new row layout on each call and starting
 * a network image load into its image view.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.wlzl.eqi.R;

/**
 * 保险驾驶和轨迹里列表图片
 */


public class InsuranceImageAdapter extends BaseListAdapter<String> {


    public InsuranceImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so rows are never
        // recycled and each bind starts a fresh image load.
        View currentView = View.inflate(context, R.layout.adapter_orderusecar_recorder_insurence, null);
        ImageView imageView = (ImageView) currentView.findViewById(R.id.iv_insurence_image);
        String url = items.get(position);
        // Zero is passed for both int arguments, where OrderListAdapter passes drawable resource
        // ids.
        NetworkManager.getInstance().loadImage(url, imageView, 0, 0, com.android.volley.toolbox.j.ORIGINAL);
        return currentView;
    }
}
