/*
 * Pairs one payment option (id, title, times and saved amount as strings) with a PayViewHolder
 * that keeps the Android views showing it, so the option's views can be reached from its data. The
 * string getters never return null: they replace a null or empty value with "" and store that
 * back.
 */
package com.valvavo.ucarselfdrive.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 支付方式及其视图
 */

public class PayWayAndViewBean implements Serializable {
    private String p2_1;
    private String p2_2;
    private String p2_3;
    private String p2_4;
    /**
     * Stays null until setViewHolder is called.
     */
    private PayViewHolder viewHolder;

    public String getPayWayId() {
        p2_1 = CommonUtils.isEmptyOrNullString(p2_1) ? "" : p2_1;
        return p2_1;
    }

    public void setP2_1(String p2_1) {
        this.p2_1 = p2_1;
    }

    public String getPayWayTitle() {
        p2_2 = CommonUtils.isEmptyOrNullString(p2_2) ? "" : p2_2;
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getPayTimes() {
        p2_3 = CommonUtils.isEmptyOrNullString(p2_3) ? "" : p2_3;
        return p2_3;
    }

    public void setP2_3(String p2_3) {
        this.p2_3 = p2_3;
    }

    public String getPaySaved() {
        p2_4 = CommonUtils.isEmptyOrNullString(p2_4) ? "" : p2_4;
        return p2_4;
    }

    public void setP2_4(String p2_4) {
        this.p2_4 = p2_4;
    }

    public PayViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(PayViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Static nested class, so it holds no reference to an outer PayWayAndViewBean; its view fields
     * are public and filled in directly by callers.
     */
    public static class PayViewHolder implements Serializable {
        public RelativeLayout rlPayWay;
        public TextView tvPayTitle;
        public TextView tvOneMoney;
        public TextView tvHaveSaved;
    }
}
