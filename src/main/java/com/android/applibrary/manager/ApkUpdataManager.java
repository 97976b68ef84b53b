/*
 * Checks a server for a newer app build and starts a download service for it, all through one
 * shared singleton. getInstance stores the caller's context in a static field that checkUpdate and
 * downloadApk read later, so getInstance must run before either of them. checkUpdate compares the
 * server's version code with the installed one and passes the response to the listener only when
 * the server's number is larger; otherwise it passes null. The downloading flag is plain state
 * that callers read and write through its accessor pair.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.applibrary.bean.ApkUpdataResponse;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.download.DownloadService;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.ActivityUtils;

public class ApkUpdataManager {
    private static Context context; //声明一个上下文对象
    private static ApkUpdataManager instance;
    private boolean downloading=false;
    /**
     * Each call replaces the stored context, even when the instance already exists, so the most
     * recent caller's context is the one used later.
     */
    public static synchronized ApkUpdataManager getInstance(Context context) {
        ApkUpdataManager.context=context;
        if (instance == null) {
            instance = new ApkUpdataManager();
        }
        return instance;
    }
    private ApkUpdataManager(){
    }
    public void checkUpdate(BaseRequestParams requestParams, String url, final OnApkUpdataListener apkUpdataListener){
        // Read once before the request is sent, so the comparison uses the version code installed
        // at call time.
        final int appVerCode= ActivityUtils.getVersionCode(context);
        NetworkManager.getInstance().sendRequest(requestParams, url, ApkUpdataResponse.class, new ResultCallBack<ApkUpdataResponse>() {
            @Override
            public void onDataReturn(ApkUpdataResponse apkUpdataResponse) {
                // When the response is not a success, no branch runs and the listener is not
                // called at all.
                if(NetworkManager.getInstance().isSuccess(apkUpdataResponse)){
                    if(apkUpdataResponse.getData()!=null&&!TextUtils.isEmpty(apkUpdataResponse.getData().getVersionCode())){
                       String latestVersion=apkUpdataResponse.getData().getVersionCode();
                       try {
                           // Example: server "12" against installed 11 passes the response on;
                           // "11" or "10" gives null; "1.2" makes parseInt throw, and the catch
                           // also gives null.
                           int cLatestVersion = Integer.parseInt(latestVersion);
                           if (cLatestVersion>appVerCode) {
                               if (apkUpdataListener != null) {
                                   apkUpdataListener.apkUpdata(apkUpdataResponse);
                               }else {
                                   apkUpdataListener.apkUpdata(null);
                               }

                           } else {
                               apkUpdataListener.apkUpdata(null);
                           }
                       }catch (Exception e){
                           apkUpdataListener.apkUpdata(null);
                           e.printStackTrace();
                       }
                    }else {
                        apkUpdataListener.apkUpdata(null);
                    }
                }
            }
        });
    }
    public interface OnApkUpdataListener{
       void apkUpdata(final ApkUpdataResponse apkUpdataResponse);
    }

    public void downloadApk(String url,String size){
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        // The size must be a decimal integer string; otherwise parseLong throws before the service
        // is started.
        intent.putExtra("size",  Long.parseLong(size));
        context.startService(intent);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
