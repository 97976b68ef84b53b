/*
 * Decodes raw advertisement strings into typed answers: whether to show, which media type, how
 * long to count down, and whether the expiry is still ahead of the device clock. Setters store the
 * strings as given, and each reader decodes them again on every call, so nothing is cached. The
 * two URL getters turn null or empty into "", but getLocalSavePath returns its field unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;

/**
 * 广告页的内容信息
 *
 */
public class AdvertisementData {
    /*是否展示广告*/
    private String p1;
    /*广告类型*/
    private String p2;
    /*广告时长*/
    private String p3;
    /*广告详情页面的链接地址*/
    private String p4;
    /*广告下载的资源地址*/
    private String p5;
    /*媒体文件存放的本地地址*/
    private String localSavePath;
    /*广告过期时间*/
    private String p6;

    /*广告的分类*/
    public static enum AdType {
        DEFAULT,    /*默认*/
        IMAGE,      /*图片*/
        GIF,        /*GIF*/
        VIDEO       /*视频*/
    }

    /**
     * 广告是否应该展示 0-不展示广告 1-展示广告
     *
     * @return
     */
    public boolean isShowAD() {
        // True only for the exact string "1"; null, empty, "0" or text such as " 1" give false.
        return !TextUtils.isEmpty(p1) && "1".equals(p1) ? true : false;
    }

    /**
     * 广告类型
     *
     * @return
     */
    public AdType getAdType() {

        // Tests p2 against "1", "2" and "3" in turn. Null, empty or any other code keeps DEFAULT,
        // so the result is never null.
        AdType type = AdType.DEFAULT;
        if (!TextUtils.isEmpty(p2) && "1".equals(p2)) {
            type = AdType.IMAGE;
        } else if (!TextUtils.isEmpty(p2) && "2".equals(p2)) {
            type = AdType.GIF;
        } else if (!TextUtils.isEmpty(p2) && "3".equals(p2)) {
            type = AdType.VIDEO;
        }
        return type;
    }

    /**
     * 广告的播放时长
     *
     * @return 单位为毫秒
     */
    public long getCountDownSec() {
        // Falls back to 5000 ms when p3 is null or empty; otherwise p3 counts as whole seconds, so
        // "8" becomes 8000. Input such as "8.5" makes Long.parseLong throw NumberFormatException,
        // which is not caught here.
        long seccond = 5000;
        if (!TextUtils.isEmpty(p3)) {
            seccond = Long.parseLong(p3) * 1000;
        }
        return seccond;
    }

    /*广告html页面的地址*/
    public String getDetialUrl() {
        // Null or empty becomes "", so callers can use the result without a null check.
        return TextUtils.isEmpty(p4) ? "" : p4;
    }

    /*广告图片或视频的下载地址*/
    public String getMediaDownloadUrl() {
        // Uses the same "" fallback as getDetialUrl.
        return TextUtils.isEmpty(p5) ? "" : p5;
    }

    /*获取本地保存的图片地址*/
    public String getLocalSavePath() {
        // Has no fallback, so this is null until setLocalSavePath is called.
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public String getIshowAd() {
        return p1;
    }

    public void setShowAd(String showAd) {
        this.p1 = showAd;
    }

    public String getAdtyp() {
        return p2;
    }

    public void setAdType(String adType) {
        this.p2 = adType;
    }

    public String getAdTime() {
        return p3;
    }

    public void setAdTime(String adTime) {
        this.p3 = adTime;
    }

    public void setAdDetailUrl(String adDetailUrl) {
        this.p4 = adDetailUrl;
    }

    public void setAdDownloadUrl(String adDownloadUrl) {
        this.p5 = adDownloadUrl;
    }

    /*广告是否还未过期*/
    public boolean isInVaildTimeRange(){
        if(!CommonUtils.isEmptyOrNullString(p6)){
            try {
                // Any exception from DateUtils.toMillisString or parseLong is caught and logged,
                // and the method then falls through to false.
                long expiredTimeStamp = Long.parseLong(DateUtils.toMillisString(p6));
                long curTimeStamp = System.currentTimeMillis();
                // An expiry equal to the current millisecond still counts as valid. A null or
                // empty p6 skips the check and returns false.
                if(expiredTimeStamp>=curTimeStamp){
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getExpiredTime() {
        return p6;
    }

    public void setExpiredTime(String expiredTime) {
        this.p6 = expiredTime;
    }
}
