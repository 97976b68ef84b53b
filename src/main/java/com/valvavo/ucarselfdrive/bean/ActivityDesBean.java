/*
 * Holds an activity's image URL and its list of ActivityStatusBean entries.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityDesBean implements Serializable {

	private String p2_1;

	private ArrayList<ActivityStatusBean> p2_2;//活动列表

	/**
	 * Returns "" instead of null or empty, and stores that back in p2_1.
	 */
	public String getActivityImgUrl() {
		p2_1 = CommonUtils.isEmptyOrNullString(p2_1) ? "" : p2_1;
		return p2_1;
	}

	public void setP2_1(String p2_1) {
		this.p2_1 = p2_1;
	}

	/**
	 * The list is returned as stored, so it may be null.
	 */
	public ArrayList<ActivityStatusBean> getActivitList() {
		return p2_2;
	}

	public void setP2_2(ArrayList<ActivityStatusBean> p2_2) {
		this.p2_2 = p2_2;
	}
}
