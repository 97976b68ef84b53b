/*
 * Shows a web page named by the launching Intent's data in a CustomWebView, with a title bar, an
 * optional share button, file downloads and long-press image actions. initViews reads the Intent
 * extras and loads the URL; initData wires the buttons, the download listener and the page
 * callbacks that toggle the loading indicator and the share button. A long press on an image
 * records its URL, shows an action sheet with a save item and starts QrScanTask; when a QR code
 * decodes, qrHandler adds a scan item that opens the decoded text. Saving goes through
 * saveImageToGallery, which downloads first via SaveImageTask when imageFile is unset and is
 * called again once the file exists. Pages can also open the share dialog through the
 * "sharewebinfo" JavaScript bridge.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.ui.view.CustomWebView;
import com.android.applibrary.ui.view.ShareDialog;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.google.zxing.Result;
import com.valvavo.ucarselfdrive.bean.JsShareConfigParams;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.MessageManager;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;
import com.zbar.lib.QrCodeDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class WebActivity extends BaseActivity {
	// 返回
	private ImageButton backButton;
	// 标题
	private TextView titleView;

	private CustomWebView webView;
	
	private ImageButton shareButton;

	/**
	 * Local JPEG of the last image fetched or found in the cache; set by downloadImage on a cache
	 * hit and by saveBitmap, and read by saveImageToGallery to decide whether a download is still
	 * needed.
	 */
	private File imageFile;
	private String url;
	/**
	 * URL of the image last long-pressed, kept so SaveImageTask can fetch it when the save item is
	 * tapped before any file exists.
	 */
	private String imageUrl;
	
	private ActionSheetDialog actionSheetDialog;
	/**
	 * Written on a background thread by decodeQrCode and read on the UI thread by qrHandler and
	 * setupNetworkListeners; qrResult is only meaningful while qrFound is true.
	 */
	private Result qrResult;
	private boolean qrFound;
	
	//根据类型显示分享按钮
	private int webType = -1;
	/**
	 * Holds the WEB_PARAMS extra, which shareByUrl uses as both share type and id; the share
	 * button does nothing when it is null or empty.
	 */
	private String params = "";
	private boolean showFlag = false;
	private boolean showBottomLine = true;
	
	@SuppressLint("HandlerLeak")
	private Handler qrHandler = new Handler() {
		public void handleMessage(Message msg) {
			// qrFound is checked again here because it is shared state that a later scan may have
			// reset before this message is handled.
			if (msg.what == 0) {
				if(qrFound) {
					actionSheetDialog.insertSheetItem(getResources().getString(R.string.qr_scan_image), ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							setupNetworkListeners();
						}
					});
				}
			}
		};
	};

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_web;
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		// The loading indicator stays up until the first onPageFinished callback calls
		// dismissLoading.
		showLoading((String) null);
		backButton = (ImageButton) findViewById(R.id.ib_title_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (CustomWebView) findViewById(R.id.wv_webpage);
		shareButton = (ImageButton) findViewById(R.id.ib_title_right);
		shareButton.setImageResource(R.drawable.share_icon);

		webType = getIntent().getIntExtra("WEB_TYPE", -1);
		params = getIntent().getStringExtra("WEB_PARAMS");
		showFlag  = getIntent().getBooleanExtra("WEB_FLAG", false);
		showBottomLine = getIntent().getBooleanExtra("WEB_SHOW_BOTTOM_LINE_FLAG", true);
		if (!showBottomLine) {
			findViewById(R.id.title_under_line).setVisibility(View.GONE);
		}
		// The Intent must carry data; getData() returning null would end initViews with an
		// exception before the page loads.
		url = getIntent().getData().toString();
		
		// Adds a night-mode flag to the query; it is appended with '&', so the incoming URL is
		// expected to already have a query string, and an undefined night mode adds nothing.
		switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
	    {
	        case Configuration.UI_MODE_NIGHT_NO:
	            url = url + "&isNight=1";
	            break;
	        case Configuration.UI_MODE_NIGHT_YES:
	        	url = url + "&isNight=0";
	            break;
	    }
		titleView.setText(getIntent().getStringExtra("TITLE"));
		
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();

		LogUtils.log(NetworkManager.class.getSimpleName(), "web_activity url = " + url);
		// Exposes ShareJsBridge to page scripts as window.sharewebinfo, so a page can call
		// sharewebinfo.share(json) to open the share dialog.
		webView.addJavascriptInterface(new ShareJsBridge(), "sharewebinfo");
		
		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mode lets an HTTPS page load some HTTP subresources such as images,
			// which newer platform versions block by default.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * Queues the file with the system DownloadManager so the transfer continues outside this
	 * activity; the request is limited to Wi-Fi, not allowed over metered networks, and saved in
	 * the public Downloads folder.
	 */
	private void downloadFile(final String url, String contentDisposition, String mimetype) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setAllowedOverMetered(false);
		request.setVisibleInDownloadsUi(false);
		request.setAllowedOverRoaming(true);
		// 设置何种网络可用
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

		// The file name is taken from the Content-Disposition header when present, otherwise from
		// the URL path and MIME type.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		LogUtils.log("fileName:{}", fileName);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		long id = manager.enqueue(request);
		LogUtils.log("downloadId:{}", "" + id);
	}

	@Override
	public void initData() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each long press rebuilds the action sheet before showing it, so a scan item added for an
		// earlier image does not carry over; the QR scan runs in the background while the sheet is
		// already visible.
		webView.setLongClickCallBack(new CustomWebView.LongClickCallBack() {
			@Override
			public void onLongClickCallBack(String imgUrl) {
				imageUrl = imgUrl;
				initDialogs();
				actionSheetDialog.show();
				new QrScanTask().execute(imgUrl);
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, String userAgent, final String contentDisposition,
										final String mimetype, long contentLength) {
				ToastUtils.show(WebActivity.this, "开始下载......");
				// Both storage permissions must be granted to download directly; if either is
				// missing, the download only starts from the permission callback's onGranted.
				if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestDownloadPermission(url, contentDisposition, mimetype);
				} else {
					downloadFile(url, contentDisposition, mimetype);
				}
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检测登录
				if (UserSessionManager.getInstance().isLoggedIn()) {
					// 通过分享参数和当前链接分享
					shareByUrl(params, url);
				} else {
					if (ListenerHub.getInstance().getLoginCheckerListener() != null) {

						ListenerHub.getInstance().getLoginCheckerListener().checkoutLogin();
					}
				}
			}});
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Visiting the charging help page stores "1" under "helpstatus" so other screens
				// can tell it has been seen.
				if (url.contains("app_help/chargingHelpPage?operatorId=")) {
					PreferenceUtils.putString(WebActivity.this, "helpstatus", "1");
				}
				if (ListenerHub.getInstance().getUpdateHelpListListener() != null) {
					ListenerHub.getInstance().getUpdateHelpListListener().updataList(url);
				}
				
				if (MessageManager.getInstance().getUnReadMessageCountListener() != null) {
					MessageManager.getInstance().requestUnReadMessageCount();
				}
				// The share button shows only when WEB_FLAG was true and WEB_TYPE is exactly 1;
				// the check runs after every page load, including in-page navigation.
				if (showFlag && -1 != webType && webType == 1) {
					shareButton.setVisibility(View.VISIBLE);
				} else {
					shareButton.setVisibility(View.GONE);
				}
				dismissLoading();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoading((String) null);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than proceeding.
				handler.cancel();
			}
		});
	}

    /**
     * Returns true on devices below Android 6.0, where permissions are granted at install time,
     * and also when the package info cannot be read; on 6.0 and later the check used depends on
     * the app's target SDK.
     */
    public boolean checkPermission(String permission) {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int targetSdkVersion = info.applicationInfo.targetSdkVersion;
            boolean result = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    // targetSdkVersion >= 23, 要使用Context的checkSelfPermission函数
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                    }
                } else {
                    // targetSdkVersion < 23, 要使用PermissionChecker 的checkPermission函数
                    if (android.support.v4.content.PermissionChecker.checkSelfPermission(this, permission)
                            != android.support.v4.content.PermissionChecker.PERMISSION_GRANTED) {
                        result = false;
                    }
                }
            }

            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

	/**
	 * Permission denial is passed to the base callback only, so the download is dropped without
	 * retrying.
	 */
	private void requestDownloadPermission(final String url, final String contentDisposition, final String mimetype) {

		NetworkChecker.getInstance().requestStoragePermission(this, new PermissionCallback() {
			@Override
			public void onGranted() {
				super.onGranted();
				downloadFile(url, contentDisposition, mimetype);
			}

			@Override
			public void onDenied(String message) {
				super.onDenied(message);
			}

		}, false);
	}

	/**
	 * 通过网页 js/option 传参分享
	 */
	private void shareByParams(String jsShareConfigParams) {
		// 验证jsShareConfigParams
		if (!CommonUtils.isEmptyOrNullString(jsShareConfigParams)) {
			// 转换
			JsShareConfigParams params = (JsShareConfigParams) NetworkManager.getInstance().fromJson(
					jsShareConfigParams, JsShareConfigParams.class);
			// fromJson returns null for text that does not parse into JsShareConfigParams, in
			// which case no dialog opens.
			if (null != params) {
				ShareDialog shareDialog = new ShareDialog(this);
				shareDialog.show();
				
				// The share config is built from the page's JSON and always points to the server's
				// share configuration endpoint, with the current operator id appended as a query
				// parameter.
				ShareConfig config = new ShareConfig();
				config.setShareType(params.getShareTypeDescription());
				config.setShareParams(params.getShareParams());
				config.setNeedTakeParams(Boolean.parseBoolean(params.getNeedTakeParams()));
				config.setType(params.getSharetype());
				config.setSharerUrl(ApiUrls.SHARE_CONFIG_URL);
				config.setParmsString("&operatorId=" + UserDataHelper.getInstance(this).getOperatorInfo().getOperatorId());
				// The loading indicator appears once a channel is chosen and is hidden on either
				// success or failure of fetching the share config.
				UserDataHelper.getInstance(this).showShareChannelDialog(this, shareDialog, config, new UserDataHelper.OnGetShareConfigListner() {
					
					@Override
					public void onShareChanleChoosed() {
						showLoading("");
					}
					
					@Override
					public void onGetShareConfigSucess() {
						dismissLoading();
					}
					
					@Override
					public void onGetShareConfigFaild() {
						dismissLoading();
					}
				});
			}
		}
	}

	
	/**
	 * Shares the current page: the title doubles as id and share type, type "2" marks a URL share,
	 * and no extra params are attached.
	 */
	private void shareByUrl(String shareTitle, String shareUrl) {
		// 验证分享标题和链接
		if (!CommonUtils.isEmptyOrNullString(shareTitle) && !CommonUtils.isEmptyOrNullString(shareUrl)) {
			
			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.show();
			
			ShareConfig config = new ShareConfig();
			config.setShareType(shareTitle);
			config.setShareParams("");
			config.setNeedTakeParams(false);
			config.setType("2");
			config.setId(shareTitle);
			config.setSharerUrl(shareUrl);
			config.setParmsString("&operatorId=" + UserDataHelper.getInstance(this).getOperatorInfo().getOperatorId());
			UserDataHelper.getInstance(this).showShareChannelDialog(this, shareDialog, config, new UserDataHelper.OnGetShareConfigListner() {
				
				@Override
				public void onShareChanleChoosed() {
					showLoading("");
				}
				
				@Override
				public void onGetShareConfigSucess() {
					dismissLoading();
				}
				
				@Override
				public void onGetShareConfigFaild() {
					dismissLoading();
				}
			});
		}
	}
	
	private final class ShareJsBridge {

		@JavascriptInterface
		public void share(final String shareConfig) {
			// The page calls in on the WebView's bridge thread; the dialogs need the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The config string is passed through unchanged; an empty or null value makes
					// shareByParams return without showing anything.
					shareByParams(shareConfig);
				}
			});
		} 
	}

	/**
	 * Runs on QrScanTask's background thread because downloadImage does network and disk I/O; it
	 * updates qrFound and qrResult as a side effect in addition to returning the result.
	 */
	private boolean decodeQrCode(String src) {
		Bitmap bitmap = downloadImage(src);
		if (null == bitmap) {
			qrFound  = false;
			return qrFound;
		}
		qrResult = QrCodeDecoder.decode(bitmap);
		if (null == qrResult) {
			qrFound = false;
		} else {
			qrFound = true;
		}
		return qrFound;
	}
	
	/** 
	 * 读取本地缓存的图片，没有时下载并保存
	 * @return 返回bitmap  
	 */  
	public Bitmap downloadImage(String src) {  
	    // A cached file named after the URL's path under external storage is reused without any
	    // network call; otherwise the image is fetched and written to that same path so later
	    // saves find it.
	    try {  
	        URL url = new URL(src);  
	        String targetName = FileUtils.getNameFromPath(url.getFile()); 
	        File file = new File(Environment.getExternalStorageDirectory() + "/" + targetName + ".jpg");
	        if (file.exists()) {
	        	imageFile = file;
	        	return BitmapFactory.decodeFile(file.getAbsolutePath());
	        }
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	        // Only the connect timeout is set to 5000 ms; reading the response has no timeout set
	        // here.
	        conn.setConnectTimeout(5000);  
	        conn.setRequestMethod("GET");  
	        // Any status other than 200, and any exception such as a malformed URL, leads to a
	        // null return, leaving imageFile as it was.
	        if (conn.getResponseCode() == 200) {  
	            InputStream inputSteam = conn.getInputStream();  
	            Bitmap bitmap = BitmapFactory.decodeStream(inputSteam);  
	            saveBitmap(bitmap, targetName);
	            return bitmap;
	        }  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return null;  
	}

	public class SaveImageTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return saveImageInBackground(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onImageSaved(result);
		}
		
		protected void onImageSaved(String result) {
			super.onPostExecute(result);
			// A failed download leaves imageFile unset; asking again would start another download.
			if (null == imageFile) {
				ToastUtils.show(WebActivity.this, "图片保存失败！");
			} else {
				saveImageToGallery(WebActivity.this);
			}
		}
		
		/**
		 * The return value is unused; the result is communicated through imageFile instead.
		 */
		protected String saveImageInBackground(String... params) {
			downloadImage(params[0]);
			return null;
		}
	}
	
	public class QrScanTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return scanInBackground(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onQrScanned(result);
		}
		
		protected void onQrScanned(String result) {
			super.onPostExecute(result);
			// The message is posted only after a decode succeeded, and the handler adds the scan
			// item to the sheet still on screen.
			if (qrFound) {
				qrHandler.sendEmptyMessage(0);
			}
		}
		
		protected String scanInBackground(String... params) {
			decodeQrCode(params[0]);
			return null;
		}
	}
	
	/**
	 * Builds a fresh cancelable sheet whose first item saves the long-pressed image; the QR item
	 * is inserted later by qrHandler.
	 */
	private void initDialogs() {
		actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle(getResources().getString(R.string.navi_map_choose_str))
				.addSheetItem(getResources().getString(R.string.save_to_phone_str), ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				actionSheetDialog.dismissDialog();
				saveImageToGallery(WebActivity.this);
			}
		}).create();
	}
	
	// 分享朋友圈
	private void shareImageToWeChat() {
		Uri uri = Uri.parse(imageFile.getAbsolutePath());
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        imageUris.add(uri);

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));                
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", "sadfsdfsdf");
        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
	}
	
	public void saveBitmap(Bitmap bitmap, String name) {
        // Each call replaces imageFile with the new path, so it points at the most recently saved
        // bitmap; JPEG quality 100 keeps the least compression.
        imageFile = new File(Environment.getExternalStorageDirectory() + "/" + name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * With no imageFile yet, this starts SaveImageTask on imageUrl, whose completion calls back
	 * here once the file exists; with neither a file nor a URL it reports failure.
	 */
	public void saveImageToGallery(Context context) {
		if (null == imageFile) {
			SaveImageTask task = new SaveImageTask();
			if (!TextUtils.isEmpty(imageUrl)) {
				task.execute(imageUrl);
			} else {
				
				ToastUtils.show(this, "图片保存失败！");
			}
			
		} else {
	        try {
	            //把文件插入到系统图库
	            MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), FileUtils.getNameFromPath(imageFile.getAbsolutePath()), null);
	            //通知图库更新
	            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile)));
	            
	            ToastUtils.show(this, "图片保存成功，保存路径："+ imageFile.getAbsolutePath());
	        } catch (Exception e) {
	            e.printStackTrace();
	            ToastUtils.show(this, "图片保存失败！");
	        } 
		}
	}
	
	public void setupNetworkListeners() {
		// Opens the decoded QR text as a URI with ACTION_VIEW, letting the system pick a handler
		// such as a browser; nothing happens if no code was decoded.
		if (qrResult != null) {
            Uri uri = Uri.parse(qrResult.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
	}
}
