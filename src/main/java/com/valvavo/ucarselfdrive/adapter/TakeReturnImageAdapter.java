/*
 * Shows pickup and return photos as thumbnails, loading each URL after replacing "orderPicture"
 * with "thumbnail", into a new row inflated on every call.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.wlzl.eqi.R;

public class TakeReturnImageAdapter extends BaseListAdapter<String> {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter.
     */
    private Handler mainHandler = new Handler();

    public TakeReturnImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        String url = items.get(position);
        // Every occurrence is replaced, e.g. "a/orderPicture/b.jpg" becomes "a/thumbnail/b.jpg"; a
        // URL without that text is loaded unchanged.
        url = url.replace("orderPicture", "thumbnail");
        View view = View.inflate(context, R.layout.order_take_return_car_image_item_layout, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);
        final String imageUrl = url;
        // The load runs in a later message rather than during this call; the final copies keep the
        // URL and the image view for that later run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetworkManager.getInstance().loadImage(imageUrl, imageView, 0, 0,
                        com.android.volley.toolbox.j.RADIUS);
            }
        });
        return view;
    }
}
