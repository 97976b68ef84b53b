/*
 * Holds one activity entry: its id, status, city id, remaining time, city name, type and two
 * door-to-door flags. Every getter turns a value flagged by CommonUtils.isEmptyOrNullString into
 * "" and stores it back. The two boolean checks treat only "1" as on.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class ActivityStatusBean implements Serializable {

	/**
	 * 活动Id
	 */
	private String p2_2_1;

	/**
	 * 活动状态
	 */
	private String p2_2_2;


	/**
	 * 活动城市Id
	 */
	private String p2_2_3;

	/**
	 * 剩余时间
	 */
	private String p2_2_4;

	/**
	 * 城市名称
	 */
	private String p2_2_5;

	/**
	 * 活动类型
	 */
	private String p2_2_6;

	// 送车上门标识(1=是)
	private String p2_2_7;

	// 取车上门标识(1=是)
	private String p2_2_8;

	/**
	 * Writes "" back into the field, so the field stays non-null after the first read.
	 */
	public String getActivityId() {
		p2_2_1 = CommonUtils.isEmptyOrNullString(p2_2_1) ? "" : p2_2_1;
		return p2_2_1;
	}

	public void setP2_2_1(String p2_2_1) {
		this.p2_2_1 = p2_2_1;
	}

	public String getActivityStatus() {
		p2_2_2 = CommonUtils.isEmptyOrNullString(p2_2_2) ? "" : p2_2_2;
		return p2_2_2;
	}

	public void setP2_2_2(String p2_2_2) {
		this.p2_2_2 = p2_2_2;
	}

	public String getActivityCityId() {
		p2_2_3 = CommonUtils.isEmptyOrNullString(p2_2_3) ? "" : p2_2_3;
		return p2_2_3;
	}

	public void setP2_2_3(String p2_2_3) {
		this.p2_2_3 = p2_2_3;
	}

	/**
	 * The remaining time comes back as text, and "" when absent, so a caller that parses it as a
	 * number must handle the empty case.
	 */
	public String getLastMsec() {
		p2_2_4 =  CommonUtils.isEmptyOrNullString(p2_2_4) ? "" : p2_2_4 ;
		return p2_2_4;
	}

	public void setP2_2_4(String p2_2_4) {
		this.p2_2_4 = p2_2_4;
	}

	public String getCityName() {
		p2_2_5 = CommonUtils.isEmptyOrNullString(p2_2_5) ? "" : p2_2_5;
		return p2_2_5;
	}

	public void setP2_2_5(String p2_2_5) {
		this.p2_2_5 = p2_2_5;
	}

	public String getP2_2_6() {
		p2_2_6 =  CommonUtils.isEmptyOrNullString(p2_2_6) ? "" : p2_2_6;
		return p2_2_6;
	}

	public void setP2_2_6(String p2_2_6) {
		this.p2_2_6 = p2_2_6;
	}

	/**
	 * 送车上门标识
	 */
	public String getP2_2_7() {
		p2_2_7 = CommonUtils.isEmptyOrNullString(p2_2_7) ? "" : p2_2_7;
		return p2_2_7;
	}

	/**
	 * 是否开启送车上门
	 */

	public boolean isOpenSendCarToHome() {
		p2_2_7 = CommonUtils.isEmptyOrNullString(p2_2_7) ? "" : p2_2_7;
		return "1".equals(p2_2_7);
	}

	public void setP2_2_7(String p2_2_7) {
		this.p2_2_7 = p2_2_7;
	}

	/**
	 * 取车上门标识
	 */
	public String getP2_2_8() {
		p2_2_8 = CommonUtils.isEmptyOrNullString(p2_2_8) ? "" : p2_2_8;
		return p2_2_8;
	}

	/**
	 * 是否开启取车上门
	 */

	public boolean isOpenGetCarToHome() {
		p2_2_8 = CommonUtils.isEmptyOrNullString(p2_2_8) ? "" : p2_2_8;
		return "1".equals(p2_2_8);
	}


	public void setP2_2_8(String p2_2_8) {
		this.p2_2_8 = p2_2_8;
	}

}
