/*
 * Supplies carousel pages for a list of BananerBean. Each page is a full-size ImageView stretched
 * with FIT_XY whose picture comes from the bean's getP1_1 address and loads 300 ms after the page
 * is built; a tap posts the bean on the default EventBus. The list may arrive through the
 * constructor or later through updateBeans, which replaces it and notifies the carousel.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.loopswitchpic.AutoLoopSwitchBaseAdapter;
import com.android.volley.toolbox.j;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.wlzl.eqi.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AutoSwitchForBAdapter extends AutoLoopSwitchBaseAdapter {

    private Context context;
    private ArrayList<BananerBean> imageUrls;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the adapter; the
     * delayed image loads run there.
     */
    private Handler handler= new Handler();

    /**
     * The list stays null until updateBeans is called, so getDataCount reports zero meanwhile.
     */
    public AutoSwitchForBAdapter(Context context) {
        this.context = context;
    }
    public AutoSwitchForBAdapter(Context context, ArrayList<BananerBean> urls) {
        this.context = context;
        this.imageUrls = urls;
    }

    @Override
    public int getDataCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    /**
     * Stores the given list itself rather than a copy, then notifies so the carousel asks for its
     * pages again.
     */
    public void updateBeans(ArrayList<BananerBean> urls) {
        this.imageUrls = urls;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position) {

        //1初始化
        final ImageView imageView = new ImageView(context);
        //2设置布局参数
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //3设置图片的缩放类型
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


        // getItem returns null for out-of-range positions, so position must lie within
        // getDataCount.
        final BananerBean bean = (BananerBean) getItem(position);

        final String  imageUrl = bean.getP1_1();
        // The background thread only schedules the load on the handler. The loadImage call itself
        // runs on the handler's thread 300 ms later, not on the new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetworkManager.getInstance().loadImage(imageUrl, imageView
                                , R.drawable.white_background_defaut_image, R.drawable.white_background_defaut_image, j.ORIGINAL);
                    }
                }, 300);

            }
        }).start();

        // Subscribers to BananerBean on the default EventBus receive the tapped page's bean.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(bean);
            }
        });

        return imageView;
    }

    @Override
    public Object getItem(int position) {
        if(position >= 0 && position < getDataCount()) {
            return imageUrls.get(position);
        }
        return null;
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
}
