package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.DayTimeEntity;

/**
 * 取信息后展示dialog
 */
public interface OnDataFirstListener {
    void onFirsted(DayTimeEntity startDate, DayTimeEntity endDate);
}
