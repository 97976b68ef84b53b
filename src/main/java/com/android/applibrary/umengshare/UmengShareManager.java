/*
 * Wraps the Umeng share SDK as a process-wide singleton that posts a web link card to one chosen
 * platform and reports the outcome. init must run once before getInstance returns anything but
 * null. Its constructor reads the debug flag and the WeChat secret from resources. Only when the
 * share switch resource is true does it also initialize UMShareAPI and register the WeChat, Sina
 * Weibo and QQ keys. share builds the link media, remembers the config and gives the SDK one
 * shared callback, which shows a toast for success, error or cancel and passes the remembered
 * config to the optional success listener.
 */
package com.android.applibrary.umengshare;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.applibrary.AppResources;
import com.android.applibrary.bean.ShareConfig;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Description: (umeng分享管理类)<br>
 *
 */
public class UmengShareManager {

    /**
     * Set once by init and never cleared; getInstance returns null until then.
     */
    private static UmengShareManager instance;
    /**
     * The context given to init, used for resources, toasts and thumbnails for the whole life of
     * the singleton.
     */
    private Context context;

    /**
     * Holds the config of the most recent share call, and onResult reports this one, so an earlier
     * share that finishes after a later one is reported with the later config.
     */
    private ShareConfig shareConfig;
    private OnSharedSucessListener onSharedSucessListener;

    private UmengShareManager(Context context) {

        Config.DEBUG = context.getResources().getBoolean(AppResources.Bool.umeng_debug_able);
        // The weixinSecret field initializer has already run before this constructor body, so the
        // resource value assigned here replaces its empty default.
        weixinSecret = context.getResources().getString(AppResources.StringRes.WINXIN_SECERT);
        this.context = context;
        // When this switch is false, no SDK setup or platform registration happens here, though
        // share can still be called.
        boolean isShareOpen = context.getResources().getBoolean(AppResources.Bool.is_share_open);
        if (isShareOpen) {
            UMShareAPI.get(context);
            configPlatforms();
        }
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls ignore their
     * context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new UmengShareManager(context);
        }
    }

    public static UmengShareManager getInstance() {
        return instance;
    }

    private void configPlatforms() {


        // Reads weixinSecret, which by now holds the resource value set in the constructor.
        PlatformConfig.setWeixin(context.getResources().getString(AppResources.StringRes.WINXIN_ID), weixinSecret);

        //新浪微博
        PlatformConfig.setSinaWeibo(context.getResources().getString(AppResources.StringRes.SINA_KEY),
                context.getResources().getString(AppResources.StringRes.SINA_SECERT),
                context.getResources().getString(AppResources.StringRes.SINA_REDIRECT_URL));

        //qq
        PlatformConfig.setQQZone(context.getResources().getString(AppResources.StringRes.QQ_ZOOM_ID),
                context.getResources().getString(AppResources.StringRes.QQ_ZOOM_SECERT));
    }


    /**
     * The title is sent both as share text and as the web card title. shareConfig is stored before
     * sharing so the callback can hand it back.
     */
    public void share(Activity activity, ShareConfig shareConfig, SHARE_MEDIA platform) {
        this.shareConfig = shareConfig;
        UMWeb webMedia = buildWebMedia(shareConfig);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.withText(shareConfig.getTitle());
        shareAction.withMedia(webMedia);
        shareAction.setPlatform(platform);
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }

    /**
     * Example: sharer URL s, id 7, share params x=1 with isNeedTakeParams true and an empty
     * getParmsString give s?shareNo=7&x=1. If the URL already holds a question mark, say s?k=v,
     * the link is rebuilt as s?k=v&shareNo=7 plus getParmsString, without the share params.
     */
    private UMWeb buildWebMedia(ShareConfig shareConfig) {

        String encodedStr = "";
        // The params are added only when they are non-empty and the config also asks for them.
        if (!CommonUtils.isEmptyOrNullString(shareConfig.getShareParams()) && shareConfig.isNeedTakeParams()) {
            encodedStr = "&" + shareConfig.getShareParams();
        }
        UMWeb web = new UMWeb(shareConfig.getSharerUrl() + "?shareNo=" + shareConfig.getSharerId() + encodedStr + shareConfig.getParmsString());
        if (shareConfig.getSharerUrl().contains("?")) {
            web = new UMWeb(shareConfig.getSharerUrl() + "&shareNo=" + shareConfig.getSharerId() + shareConfig.getParmsString());
        }
        web.setTitle(shareConfig.getTitle());//标题
        // getIcon goes straight to the UMImage constructor together with the stored init context.
        UMImage thumb = new UMImage(context, shareConfig.getIcon());//缩略图
        web.setThumb(thumb);
        web.setDescription(shareConfig.getDescStr());//描述
        return web;
    }




    /**
     * One listener is shared by every share call; its toasts use the init context, not the sharing
     * activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The success listener is optional and fires before the success toast.
            if (onSharedSucessListener != null) {
                onSharedSucessListener.onSharedSucessed(shareConfig);
            }
            ToastUtils.showToast(context,context.getString(AppResources.StringRes.share_sucess_str),Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(context, context.getString(AppResources.StringRes.share_faild_str),Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(context,context.getString(AppResources.StringRes.share_cancle_str),Toast.LENGTH_SHORT);
        }
    };

    /**
     * Replaces any previous listener; passing null stops success callbacks.
     */
    public void setOnSharedSucessListener(OnSharedSucessListener onSharedSucessListener) {
        this.onSharedSucessListener = onSharedSucessListener;
    }

    /**
     * configPlatforms is the only reader of this value, and it runs inside the constructor.
     */
    public void setWeixinSecret(String weixinSecret) {
        this.weixinSecret = weixinSecret;
    }

    private String weixinSecret = "";

    public interface OnSharedSucessListener {
        void onSharedSucessed(ShareConfig shareConfig);
    }

    public interface OnShareTypeChoosedListener {
        void onShareTypeChoosed(SHARE_MEDIA shareChannel);
    }

}
