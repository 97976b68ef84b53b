/*
 * Plain holder for one selectable date range: start and end year, month and day, separate start
 * and end month and day position values, a selection flag, an id string and a TextView reference.
 * Setters store values as given, with no range checks, and nothing links a position to its
 * matching month or day, so callers must keep them in step.
 */
package com.android.applibrary.bean;

import android.widget.TextView;

public class ActivityBean {

    private String autoId;
    private int startDay;
    private int startMonth;
    /**
     * Accessed through getStartYear and setStartYear despite the capitalised name.
     */
    private int StartYear;
    private int endDay;
    private int endMonth;
    private int endYear;
    /**
     * Holds a view object, so the bean keeps that view reachable for as long as the bean itself is
     * referenced.
     */
    private TextView textView;
    private int startMonthPosition;
    private int startDayPosition;

    public int getEndMonthPosition() {
        return endMonthPosition;
    }

    public void setEndMonthPosition(int endMonthPosition) {
        this.endMonthPosition = endMonthPosition;
    }

    public int getEndDayPosition() {
        return endDayPosition;
    }

    public void setEndDayPosition(int endDayPosition) {
        this.endDayPosition = endDayPosition;
    }

    private int endMonthPosition;
    private int  endDayPosition;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Defaults to false until setSelect is called, just as the int fields start at 0 and the
     * references at null.
     */
    private boolean isSelect;

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartYear() {
        return StartYear;
    }

    public void setStartYear(int startYear) {
        StartYear = startYear;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndYear(int endYear){this.endYear=endYear;}
    public int getEndYear(){
        return endYear;
    }


    public int getStartMonthPosition() {
        return startMonthPosition;
    }

    public void setStartMonthPosition(int startMonthPosition) {
        this.startMonthPosition = startMonthPosition;
    }

    public int getStartDayPosition() {
        return startDayPosition;
    }

    public void setStartDayPosition(int startDayPosition) {
        this.startDayPosition = startDayPosition;
    }



}
