/*
 * Binds a list of activity entries to rows that each show one image. Rows are recycled through a
 * holder kept in the view tag. Each bind either loads the entry's image URL through the shared
 * NetworkManager or falls back to a fixed default background.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ActivityDesBean;
import com.wlzl.eqi.R;

import java.util.List;

public class ActivityAdapter extends  BaseListAdapter<ActivityDesBean> {

    private Context mContext;
    public ActivityAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * After the base call, items is emptied and refilled from actList, so the adapter ends up
     * holding exactly the passed entries in their given order.
     */
    @Override
    public void addAll(List<ActivityDesBean> actList) {
        super.addAll(actList);
        if (items != null) {
            items.clear();
            items.addAll(actList);
        }
    }
    public void clearItems(){
        items.clear();
    }
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder activityViewHolder;
        // A new row is inflated and its ImageView cached only when there is no view to recycle;
        // otherwise the holder comes back from the tag.
        if(convertView == null) {
            activityViewHolder = new ActivityViewHolder();
            convertView = View.inflate(context, R.layout.item_home_activity, null);
            activityViewHolder.activityImage =(ImageView) convertView.findViewById(R.id.iv_activity_image);
            convertView.setTag(activityViewHolder);
        }else{
            activityViewHolder = (ActivityViewHolder) convertView.getTag();
        }
        String activityImgUrl = items.get(position).getActivityImgUrl();
        if(!CommonUtils.isEmptyOrNullString(activityImgUrl)){
            NetworkManager.getInstance().loadImage(activityImgUrl, R.drawable.long_rent_defalt_background,
                    R.drawable.long_rent_defalt_background, activityViewHolder.activityImage,
                    com.android.volley.toolbox.j.ORIGINAL);
        }else{
            // A recycled row may still show an earlier entry's image, so it is cleared before the
            // default background is applied.
            activityViewHolder.activityImage.setImageDrawable(null);
            activityViewHolder.activityImage.setBackgroundResource(R.drawable.long_rent_defalt_background);
        }
        return convertView;
    }
    static class ActivityViewHolder{
        public ImageView activityImage;
    }
}
