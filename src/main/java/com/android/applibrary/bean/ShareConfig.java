/*
 * Getter and setter bean for sharing. Title, descStr and icon have no setters, so only the
 * deserialized server reply fills them. The remaining fields are writable so the app can complete
 * the configuration before a share.
 */
package com.android.applibrary.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

/**
 * 分享配置：服务器返回标题、描述、图标，app 补充分享地址、分享编号、类型与参数
 */
public class ShareConfig implements Serializable {

    private String id;
    private String title;
    private String descStr;
    /** 缩略图地址 */
    private String icon;
    private String type;
    private String shareType;
    private String sharerUrl;
    private String sharerId;
    /** 追加在分享地址后的参数，如 "&operatorId=1" */
    private String parmsString;
    /**
     * shareParams and parmsString are separate fields. Only parmsString gets the null-to-empty
     * treatment in its getter.
     */
    private String shareParams;
    private boolean needTakeParams;
    /**
     * Holds the target platform as the share SDK's enum. It stays null until setShare_media is
     * called.
     */
    private SHARE_MEDIA share_media;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescStr() {
        return descStr;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSharerUrl() {
        return sharerUrl;
    }

    public void setSharerUrl(String sharerUrl) {
        this.sharerUrl = sharerUrl;
    }

    public String getSharerId() {
        return sharerId;
    }

    public void setSharerId(String sharerId) {
        this.sharerId = sharerId;
    }

    /**
     * Never returns null: a missing parameter string becomes "". This lets callers append it to
     * sharerUrl directly; url + "" leaves the url unchanged instead of ending in "null".
     */
    public String getParmsString() {
        return parmsString == null ? "" : parmsString;
    }

    public void setParmsString(String parmsString) {
        this.parmsString = parmsString;
    }

    public String getShareParams() {
        return shareParams;
    }

    public void setShareParams(String shareParams) {
        this.shareParams = shareParams;
    }

    public boolean isNeedTakeParams() {
        return needTakeParams;
    }

    public void setNeedTakeParams(boolean needTakeParams) {
        this.needTakeParams = needTakeParams;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }
}
