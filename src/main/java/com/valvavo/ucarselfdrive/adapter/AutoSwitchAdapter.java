/*
 * Feeds a looping picture carousel with one ImageView per MainActivitysBean. Each image is loaded
 * at a fixed rounded size, and tapping a picture posts its bean on the default EventBus. A null
 * list counts as empty.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.loopswitchpic.AutoLoopSwitchBaseAdapter;
import com.android.applibrary.utils.DensityUtils;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.wlzl.eqi.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AutoSwitchAdapter extends AutoLoopSwitchBaseAdapter {

    private Context context;
    private List<MainActivitysBean> imageBeans;

    /**
     * Leaves the context and list null, so getDataCount reports zero.
     */
    public AutoSwitchAdapter() {

    }

    public AutoSwitchAdapter(Context context, List<MainActivitysBean> urls) {
        this.context = context;
        this.imageBeans = urls;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public void updateView(View view, int position) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public int getDataCount() {
        return imageBeans == null ? 0: imageBeans.size();
    }

    @Override
    public View getView(int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // getItem returns null outside 0..getDataCount()-1, so this expects the carousel to ask
        // only for positions inside that range.
        final MainActivitysBean bean = (MainActivitysBean) getItem(position);
        // The target size is 270 by 382 dp with an 8 dp corner radius, converted to pixels for
        // this screen. The same drawable fills both fallback slots.
        NetworkManager.getInstance().loadImage(bean.getImgUrl(), imageView, R.drawable.white_background_defaut_image, R.drawable.white_background_defaut_image
                ,DensityUtils.dipToPx(context, 270), DensityUtils.dipToPx(context, 382), DensityUtils.dipToPx(context, 8), j.RADIUS);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter has no listener of its own; any EventBus subscriber for
                // MainActivitysBean receives the tapped bean.
                EventBus.getDefault().post(bean);
            }
        });
        return imageView;
    }

    @Override
    public Object getItem(int position) {
        if(position >= 0 && position < getDataCount()) {
            return imageBeans.get(position);
        }
        return null;
    }

}
