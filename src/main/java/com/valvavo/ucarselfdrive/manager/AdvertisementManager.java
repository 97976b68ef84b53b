/*
 * Keeps the latest advertisement info in memory and in preferences, fetches new info from the
 * server and downloads its media file in the background. The first getInstance loads the saved
 * values through PreferenceUtils. requestAdvertisement then replaces them with server data,
 * notifies the listener and starts a download on a new thread. The download result comes back
 * through the handler, which on success notifies the listener again and saves the local file path.
 * The listener and the in-memory data are shared across these steps, so a listener set after a
 * callback has fired misses it.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.applibrary.http.FileDownloader;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.bean.AdvertisementData;
import com.valvavo.ucarselfdrive.bean.request.AdvertisementRequest;
import com.valvavo.ucarselfdrive.bean.response.AdvertisementResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;

public class AdvertisementManager {
    /*是否显示广告*/
    private final static String IS_SHOW_AD = "IS_SHOW_AD";
    /*当前广告类型*/
    private final static String AD_TYPE = "AD_TYPE";
    /**
     * Preference keys; each holds one AdvertisementData field as a string.
     */
    private final static String AD_TIME = "AD_TIME";
    private final static String AD_EXPIRED_TIME = "AD_EXPIRED_TIME";
    private final static String AD_DETAIL_URL = "AD_DETAIL_URL";
    private final static String AD_DOWNLOAD_URL = "AD_DOWNLOAD_URL";
    /**
     * Written only after a download succeeds, so after a restart it holds the path of the last
     * file that finished downloading.
     */
    private final static String AD_LOCAL_SAVE_PATH = "AD_LOCAL_SAVE_PATH";

    private Context context;
    private static AdvertisementManager instance;
    /**
     * Never null: the constructor sets it from preferences, and it is replaced only by non-null
     * server data.
     */
    private AdvertisementData advertisementData;

    private OnAdvertisementDownloadListener downloadListener;

    /**
     * The info callback fires when server data arrives, before any download starts; the download
     * callback fires on the handler's thread after a download returns 0.
     */
    public interface OnAdvertisementDownloadListener {
        void onGetAdverstisementInfoGetSucess(AdvertisementData advertisementData);

        void onDownLoadSucess(AdvertisementData advertisementData);
    }

    private AdvertisementManager(Context context) {
        // context must be set before loadSavedData, which reads preferences through it.
        this.context = context;
        loadSavedData();
    }

    public static AdvertisementManager getInstance(Context context) {
        // Only the first call's context is used; the contexts of later calls are ignored.
        if (instance == null) {
            instance = new AdvertisementManager(context);
        }
        return instance;
    }

    /**
     * Passing false keeps the previously saved local path, so it is not replaced by the path of a
     * file whose download has not finished.
     */
    private void saveAdvertisementData(AdvertisementData advertisementData, boolean isDownloadSucess) {
        PreferenceUtils.putString(context, IS_SHOW_AD, advertisementData.getIshowAd());
        PreferenceUtils.putString(context, AD_TYPE, advertisementData.getAdtyp());
        PreferenceUtils.putString(context, AD_TIME, advertisementData.getAdTime());
        PreferenceUtils.putString(context, AD_EXPIRED_TIME, advertisementData.getExpiredTime());
        PreferenceUtils.putString(context, AD_DETAIL_URL, advertisementData.getDetialUrl());
        PreferenceUtils.putString(context, AD_DOWNLOAD_URL, advertisementData.getMediaDownloadUrl());
        if (isDownloadSucess) {
            PreferenceUtils.putString(context, AD_LOCAL_SAVE_PATH, advertisementData.getLocalSavePath());
        }
    }

    private void loadSavedData() {
        advertisementData = new AdvertisementData();
        advertisementData.setShowAd(PreferenceUtils.getString(context, IS_SHOW_AD, ""));
        advertisementData.setAdType(PreferenceUtils.getString(context, AD_TYPE, ""));
        advertisementData.setAdTime(PreferenceUtils.getString(context, AD_TIME, ""));
        advertisementData.setExpiredTime(PreferenceUtils.getString(context, AD_EXPIRED_TIME, ""));
        advertisementData.setAdDetailUrl(PreferenceUtils.getString(context, AD_DETAIL_URL, ""));
        advertisementData.setAdDownloadUrl(PreferenceUtils.getString(context, AD_DOWNLOAD_URL, ""));
        advertisementData.setLocalSavePath(PreferenceUtils.getString(context, AD_LOCAL_SAVE_PATH, ""));
    }

    public void requestAdvertisement() {
        AdvertisementRequest request = new AdvertisementRequest();
        NetworkManager.getInstance().sendRequest(request, ApiUrls.ADVERTISEMENT_URL, AdvertisementResponse.class, new ResultCallBack<AdvertisementResponse>() {
            @Override
            public void onDataReturn(AdvertisementResponse result) {
                // A failed response or missing data leaves the in-memory and saved data unchanged
                // and skips the listener.
                if (NetworkManager.getInstance().isResponseSuccess(result) && result.getData() != null) {
                    advertisementData = result.getData();
                    saveAdvertisementData(advertisementData, false);
                    if (downloadListener != null) {
                        // Called before setLocalSavePath below, so the listener does not see the
                        // new local path yet.
                        downloadListener.onGetAdverstisementInfoGetSucess(advertisementData);
                    }

                    String url = result.getData().getMediaDownloadUrl();
                    if (!CommonUtils.isEmptyOrNullString(url)) {
                        // The file name is the text after the last slash, e.g. ".../media/ad.mp4"
                        // gives "ad.mp4"; a URL with no slash gives the whole URL, since
                        // lastIndexOf returns -1 and substring starts at 0.
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        // getSaveDirectory already ends with a slash, so the name is appended
                        // directly.
                        String savePath = getSaveDirectory(context) + fileName;
                        // Set on the object the handler later saves, which is how this path
                        // reaches preferences once the download succeeds.
                        advertisementData.setLocalSavePath(savePath);
                        downloadMedia(url, savePath);
                    }

                }
            }
        });
    }

    private void downloadMedia(final String url, final String savePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // FileDownloader.download runs off the main thread; its int result is passed to
                // the handler as msg.what.
                int result = FileDownloader.download(url, savePath);
                Message msg = handler.obtainMessage();
                msg.what = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /*下载结果为0时表示下载成功*/
    private Handler handler = new Handler() {
        // The handler is bound to the Looper of the thread that created this manager, so
        // handleMessage runs there. Any result other than 0 is ignored: no callback and nothing
        // saved.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (downloadListener != null) {
                        downloadListener.onDownLoadSucess(advertisementData);
                    }
                    // Passing true stores the local path set in requestAdvertisement, now that the
                    // file has downloaded.
                    saveAdvertisementData(advertisementData, true);
                    break;
            }
        }
    };

    public static String getSaveDirectory(Context context) {
        // Appends a trailing slash so callers can add a file name directly.
        return ActivityUtils.getStoragePath(context, "advertisement") + "/";
    }

    public void setDownloadListener(OnAdvertisementDownloadListener downloadListener) {
        // Only one listener is kept: setting another replaces it, and null stops callbacks.
        this.downloadListener = downloadListener;
    }

    public AdvertisementData getAdvertisementData() {
        // Returns the shared object itself, so any change the caller makes is seen by this
        // manager.
        return advertisementData;
    }
}
