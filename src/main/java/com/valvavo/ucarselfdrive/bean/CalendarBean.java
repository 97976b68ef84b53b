/*
 * Carries a parsed rental calendar as a Serializable bundle: activities, daily prices, time-slot
 * lists, day limits, pick-up time and a description URL. Most accessors read or write one field as
 * stored. getMonthActivity and getP3 return the same list, as do getP6 and getCalendarPriceList.
 * getRentDesUrl replaces a null value with "" in place. getTodayInt turns the p14 millisecond
 * stamp into a yyyyMMdd-style integer.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 日历解析后实体
 *
 */
public class CalendarBean implements Serializable {

    private String p14;
    private String p1;
    private String p2;
    private ArrayList<String> p4;
    private ArrayList<String> p5;
    private String p10;
    private String p11;
    private ArrayList<CalendarActivityBean> p3;
    private ArrayList<CalendarPriceBean> p6;
    private String p9;
    private String p8;
    private String p7;
    private PickCarTimeBean p12;
    private String p13;

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    /**
     * Returns the same list as getP3.
     */
    public ArrayList<CalendarActivityBean> getMonthActivity() {
        return p3;
    }

    public void setP3(ArrayList<CalendarActivityBean> monthActivity) {
        this.p3 = monthActivity;
    }

    public ArrayList<CalendarPriceBean> getP6() {
        return p6;
    }

    public ArrayList<CalendarActivityBean> getP3() {
        return p3;
    }

    public ArrayList<String> getTodayTimeList() {
        return p4;
    }

    public void setP4(ArrayList<String> todayTimeList) {
        this.p4 = todayTimeList;
    }

    public ArrayList<String> getEveryDayTimeList() {
        return p5;
    }

    public void setP5(ArrayList<String> everyDayTimeList) {
        this.p5 = everyDayTimeList;
    }

    /**
     * Returns the same list as getP6, so changes made through either getter affect both.
     */
    public ArrayList<CalendarPriceBean> getCalendarPriceList() {
        return p6;
    }

    public void setP6(ArrayList<CalendarPriceBean> calendarPriceList) {
        this.p6 = calendarPriceList;
    }

    public String getLestDays() {
        return p7;
    }

    public void setP7(String lestDays) {
        this.p7 = lestDays;
    }

    public String getMostDays() {
        return p8;
    }

    public void setP8(String mostDays) {
        this.p8 = mostDays;
    }

    public String getEarliEstDay() {
        return p9;
    }

    public void setP9(String earliestDay) {
        this.p9 = earliestDay;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getP11() {
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public PickCarTimeBean getP12() {
        return p12;
    }

    public void setP12(PickCarTimeBean pickCarTime) {
        this.p12 = pickCarTime;
    }

    public String getRentDesUrl() {
        // Stores "" back when the URL is null or empty, so the field is no longer null after this
        // call.
        p13 = CommonUtils.isEmptyOrNullString(p13)?"":p13;
        return p13;
    }

    public void setP13(String rentDesUrl) {
        this.p13 = rentDesUrl;
    }

    /*获取当地的日期*/
    public int getTodayInt() {
        // A null, empty or "0" p14 returns 0. Any other non-numeric value makes Long.valueOf throw
        // NumberFormatException, which is not caught.
        if (!CommonUtils.isEmptyOrNullString(p14)&& !"0".equals(p14)) {
            // Formats the field into a local copy, so the field keeps its raw value for later calls
            // and for getToday.
            String p14 = DateUtils.formatDateMinute(Long.valueOf(this.p14));
            // Reads the year from characters 0-3, the month from 5-6 and the day from 8-9 of the
            // formatted text. It needs that fixed layout, and Integer.valueOf throws if those
            // characters are not digits. Month 3 and day 7 add 300 and 7, so the result ends in
            // 0307.
            return Integer.valueOf(p14.substring(0, 4)) * 10000 + Integer.valueOf(p14.substring(5, 7)) * 100
                    + Integer.valueOf(p14.substring(8, 10));
        } else {
            return 0;
        }
    }

    /*获取当地的日期*/
    public String getToday() {
        // Returns the raw millisecond string as stored, with no formatting.
        return p14;
    }

    public void setP14(String today) {
        this.p14 = today;
    }
}
