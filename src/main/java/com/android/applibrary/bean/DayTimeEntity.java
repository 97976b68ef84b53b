/*
 * One calendar cell: the date parts plus the index of its month, a day index, a special flag, a
 * price and a sold-out marker. The constructor sets everything except dayPosition, which must be
 * set afterwards through setDayPosition and has no getter here.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 日历中的一天：年、月、日，所在月份的位置和当天的位置，是否特殊日期、当天价格、是否售罄
 */
public class DayTimeEntity implements Serializable {

    private int day;
    private int month;
    private int year;
    private int monthPosition;
    private int dayPosition;
    private boolean special;
    /** 当天价格 */
    private String dayCost;
    /** "1" 表示已售罄 */
    private String hasLast;

    /**
     * Parameter order differs from field order: day, month and year come first, then monthPosition
     * and special, and hasLast is passed before dayCost. Swapping those two strings still
     * compiles, so check call sites carefully.
     */
    public DayTimeEntity(int day, int month, int year, int monthPosition, boolean special, String hasLast, String dayCost) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.monthPosition = monthPosition;
        this.special = special;
        this.dayCost = dayCost;
        this.hasLast = hasLast;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    public void setDayPosition(int dayPosition) {
        this.dayPosition = dayPosition;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getDayCost() {
        return dayCost;
    }

    /**
     * Returns the raw string, so sold-out must be tested with "1".equals rather than by checking
     * for null.
     */
    public String getHasLast() {
        return hasLast;
    }
}
