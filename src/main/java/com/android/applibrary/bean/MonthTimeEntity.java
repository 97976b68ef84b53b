/*
 * One calendar month, fixed at construction with no setters. Note that the constructor takes year
 * before month, unlike DayTimeEntity, which takes day, month, year.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 日历中的一个月
 */
public class MonthTimeEntity implements Serializable {

    private int year;
    private int month;

    public MonthTimeEntity(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
