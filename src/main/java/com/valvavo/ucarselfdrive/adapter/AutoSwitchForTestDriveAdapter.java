/*
 * Supplies carousel pages from plain image address strings, each shown in a wrap-content ImageView
 * scaled with FIT_CENTER and loaded 300 ms after the page is built. When built with a TextView,
 * each page build writes a "position/total" counter into it. Pages have no tap handling.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.ui.view.loopswitchpic.AutoLoopSwitchBaseAdapter;
import com.android.volley.toolbox.j;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class AutoSwitchForTestDriveAdapter extends AutoLoopSwitchBaseAdapter {

    private Context context;
    private ArrayList<String> imageUrls;
    private Handler handler= new Handler();
    /**
     * Set only by the first constructor; the second leaves it null, so no counter is written.
     */
    private TextView indexText=null;

    /**
     * This constructor leaves the list null until updateUrls is called.
     */
    public AutoSwitchForTestDriveAdapter(Context context, TextView indexText) {
        this.context = context;
        this.indexText=indexText;
    }
    public AutoSwitchForTestDriveAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.imageUrls = urls;
    }

    @Override
    public int getDataCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    /**
     * Keeps the given list itself and notifies so pages are rebuilt.
     */
    public void updateUrls(ArrayList<String> urls) {
        this.imageUrls = urls;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position) {

        //1初始化
        final ImageView imageView = new ImageView(context);
        //2设置布局参数
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //3设置图片的缩放类型
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


        // Null for out-of-range positions; the position must lie within getDataCount.
        final String imageUrl = (String) getItem(position);
        if (indexText != null) {
            // The counter is 1-based over the list size, e.g. position 0 of 4 addresses shows
            // "1/4". It reflects the page built most recently.
            indexText.setText((position+1)+"/"+imageUrls.size());
        }

        // The new thread only posts to the handler, so loadImage runs on the handler's thread
        // after 300 ms.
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
