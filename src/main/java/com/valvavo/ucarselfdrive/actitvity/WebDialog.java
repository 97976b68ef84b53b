/*
 * Shows a centered dialog that loads a URL into a web view sized to the screen width minus 48 dp,
 * with a button that closes it. Loading results go to OnPageLoadListener: false on each load
 * error, true when the page finishes with no main-frame error. Links clicked in the page open in
 * the same web view.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.applibrary.ui.view.CenterDialog;
import com.android.applibrary.ui.view.CustomWebView;
import com.android.applibrary.ui.view.MaxLinerLayout;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.wlzl.eqi.R;

public class WebDialog extends CenterDialog {

	private CustomWebView webView;
	private MaxLinerLayout container;
	private TextView knowButton;

	private OnPageLoadListener pageLoadListener;

	private String url;

	public WebDialog(Context context, String url, OnPageLoadListener onPageLoadListener) {
		super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
		this.pageLoadListener = onPageLoadListener;
		this.url = url;
		setCanceledOnTouchOutside(false);
		setupViews();
		bindListeners();
	}

	private void setupViews() {
		View view = View.inflate(context, R.layout.web_dialog, null);
		setContentView(view);
		// E.g. a 1080 px wide screen at density 3 gives 1080 - 144 = 936 px; the root, the
		// container and the web view all get this width.
		int tempWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(getContext(), 48.0F);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = tempWidth;
		view.setLayoutParams(params);

		webView = (CustomWebView) findViewById(R.id.wv_webpage);
		container = (MaxLinerLayout) findViewById(R.id.max_liner_layout);
		ViewGroup.LayoutParams lParams = container.getLayoutParams();
		lParams.width = tempWidth;
		container.setLayoutParams(lParams);

		ViewGroup.LayoutParams webParams = webView.getLayoutParams();
		webParams.width = tempWidth;
		webView.setLayoutParams(webParams);
		
		knowButton = (TextView) findViewById(R.id.tv_servcie_cost_detail_i_know);
		
		// Color 0 is fully transparent, so only the drawable set next shows behind the page.
		webView.setBackgroundColor(0); // 设置背景色
		webView.setBackgroundResource(R.drawable.dialog_webview_background);

		webView.loadUrl(url);
	} 
	
	private void bindListeners() {
		knowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}); 

		webView.setWebViewClient(new WebViewClient() {
			// Once set, this stays true, so the onPageFinished that follows a failed main-frame
			// load reports no success.
			private boolean loadFailed;

			// Loads every clicked link in this web view instead of passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// A subresource error still reports failure below, but it does not block the later
				// success report.
				if (request.isForMainFrame()) {
					loadFailed = true;
				}
				if (pageLoadListener != null) {
					pageLoadListener.onPageLoaded(false);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (pageLoadListener != null && !loadFailed) {
					pageLoadListener.onPageLoaded(true);
				}
				// Re-measures once the content has arrived, so the dialog can adjust to the page's
				// height.
				webView.requestLayout();
			} 
		});
	}

	public static interface OnPageLoadListener {
		/**
		 * 
		 * 通知是否加载成功
		 * 
		 * @param isSuccess
		 */
		public void onPageLoaded(boolean isSuccess);
	}

}
