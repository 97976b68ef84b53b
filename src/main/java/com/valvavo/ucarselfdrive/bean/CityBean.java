/*
 * Serializable city entry with an operator id, a name and a long-activity flag, each getter
 * replacing an empty value with "" and storing it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class CityBean implements Serializable {

	private String p3_2;
	private String p3_1;
	private String p3_3;

	public String getCityOperatorId() {
		p3_1 = CommonUtils.isEmptyOrNullString(p3_1)?"":p3_1;
		return p3_1;
	}

	public void setP3_1(String p3_1) {
		this.p3_1 = p3_1;
	}


	public String getCityName() {
		p3_2  = CommonUtils.isEmptyOrNullString(p3_2)?"":p3_2;
		return p3_2;
	}

	public void setP3_2(String p3_2) {
		this.p3_2 = p3_2;
	}

	/**
	 * True only for the exact text "1".
	 */
	public boolean hasLongActivity() {
		p3_3  = CommonUtils.isEmptyOrNullString(p3_3)?"":p3_3;
		return "1".equals(p3_3);
	}

	public void setP3_3(String p3_3) {
		this.p3_3 = p3_3;
	}
}
