/*
 * Describes one calendar activity with title, URL, tag, description and a date range. The range is
 * stored as given, but its getter returns the expanded list of dates between the two ends.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 日历活动实体
 *
 */
public class CalendarActivityBean implements Serializable {

    private String p3_1;
    private String p3_2;
    /**
     * Set only inside getP3_3, where it holds the most recent expansion.
     */
    private ArrayList<String> dataList;
    /*活动的起止日期*/
    private ArrayList<String> p3_3;
    private String p3_4;
    private String p3_5;

    public String getP3_1() {
        return p3_1;
    }

    public void setP3_1(String activityTitle) {
        this.p3_1 = activityTitle;
    }

    public String getP3_2() {
        return p3_2;
    }

    public void setP3_2(String activityUrl) {
        this.p3_2 = activityUrl;
    }

    /*起止日期之间的所有日期*/
    public ArrayList<String> getP3_3() {
        // Needs at least two entries, read as start and end, and ignores any extra ones. With
        // fewer than two, or a null list, it returns null. Each call recomputes the list with
        // CommonUtils.getDatesBetween, so getP3_3 does not return what setP3_3 stored.
        if (p3_3 != null && p3_3.size() >= 2) {
            dataList = CommonUtils.getDatesBetween(p3_3.get(0), p3_3.get(1));
            return dataList;
        } else {
            return null;
        }
    }

    public void setP3_3(ArrayList<String> timeRange) {
        this.p3_3 = timeRange;
    }

    public String getP3_4() {
        return p3_4;
    }

    public void setP3_4(String activityTag) {
        this.p3_4 = activityTag;
    }

    public String getP3_5() {
        return p3_5;
    }

    public void setP3_5(String activityDesc) {
        this.p3_5 = activityDesc;
    }
}
