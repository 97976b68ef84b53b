/*
 * Shows a rental cost breakdown page in a WebView, loaded from the URL in the "cost_detail" intent
 * extra under an empty title. The WebView client keeps every navigation inside the view, shows a
 * loading indicator when each page starts, hides it when the page finishes, and cancels loads that
 * hit certificate errors.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wlzl.eqi.R;

/**租车费用明细页面*/
public class CarCostDetailActivity extends com.android.applibrary.base.BaseActivity{
    private String costDetailUrl;
    private TextView titleView;
    private ImageButton backButton;
    private WebView webView;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_cost_detail_layout;
    }

    @Override
    public void initViews() {
        costDetailUrl=getIntent().getStringExtra("cost_detail");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);
        webView=(WebView)findViewById(R.id.wv_webpage);
        // A transparent background color lets the drawable set next show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.dialog_webview_background);
        titleView=(TextView)findViewById(R.id.tv_title);
        backButton=(ImageButton)findViewById(R.id.ib_title_left);

        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        titleView.setText("");
        webView.loadUrl(costDetailUrl);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for each page start, including links rerouted through
                // shouldOverrideUrlLoading.
                showLoading("");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads links in this WebView itself; returning true marks the navigation as
                // handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }
        });
    }
}
