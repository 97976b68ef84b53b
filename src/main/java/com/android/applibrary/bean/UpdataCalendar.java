/*
 * Event object that receivers can read but not change, because fromDay is fixed at construction.
 */
package com.android.applibrary.bean;

/**
 * EventBus 事件：日历需要刷新；fromDay 表示由选中某一天触发
 */
public class UpdataCalendar {

    private boolean fromDay;

    public UpdataCalendar(boolean fromDay) {
        this.fromDay = fromDay;
    }

    public boolean isFromDay() {
        return fromDay;
    }
}
