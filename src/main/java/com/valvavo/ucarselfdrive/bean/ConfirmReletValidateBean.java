/*
 * Serializable wrapper for one string, p1, whose getter returns "" in place of a value
 * CommonUtils.isEmptyOrNullString reports empty.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class ConfirmReletValidateBean implements Serializable {

	private String p1;

	public String getP1() {
		p1 = CommonUtils.isEmptyOrNullString(p1)?"":p1;
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}
}
