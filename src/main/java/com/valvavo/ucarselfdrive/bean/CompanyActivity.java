/*
 * Read-only activity entry with an image, a link and two flags; share becomes a boolean through
 * canShare, true only for "1", while detailPage is returned as the raw string.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 活动
 */
public class CompanyActivity implements Serializable {
    private String id;
    private String imgUrl;
    private String link;
    private String detailPage;//1有详情页
    private String share;//1可分享

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getDetailPage() {
        return detailPage;
    }

    public boolean canShare() {
        return "1".equals(share);
    }
}
