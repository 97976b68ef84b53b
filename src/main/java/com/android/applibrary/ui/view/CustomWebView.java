/*
 * A WebView that applies one set of settings in every constructor and reports long presses on
 * images through LongClickCallBack. initSettings enables JavaScript, DOM storage and file access,
 * and fits pages to the viewport. It always loads from the network rather than the cache, and on
 * API 21 and above allows mixed content in compatibility mode. It also registers the view as its
 * own long-click listener.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.applibrary.utils.LogUtils;

public class CustomWebView extends WebView implements View.OnLongClickListener{
    private LongClickCallBack callBack;
    private Context context;
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initSettings();
    }

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    private void initSettings(){
        WebSettings s = getSettings();
        s.setAllowFileAccess(true);
        s.setJavaScriptEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setBlockNetworkImage(false);
        s.setDomStorageEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setOnLongClickListener(this);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        LogUtils.log("web_view", "web_view url = "+ url);
    }

    @Override
    public boolean onLongClick(View v) {
        HitTestResult result = getHitTestResult();
        // Only IMAGE_TYPE hits are reported, and for them getExtra holds the image's URL.
        if (result.getType() == HitTestResult.IMAGE_TYPE ) {
            if (callBack != null){
                callBack.onLongClickCallBack(result.getExtra());
            }
        }
        // Returning false leaves the long press unconsumed, so the WebView's default handling
        // still runs.
        return false;
    }

    public void setLongClickCallBack(LongClickCallBack callBack){
        this.callBack = callBack;
    }

    public interface LongClickCallBack{
        void onLongClickCallBack(String imgUrl);
    }
}
