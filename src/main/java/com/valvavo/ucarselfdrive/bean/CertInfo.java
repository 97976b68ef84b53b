/*
 * Serializable record of a check result whose string flags are read through boolean helpers, while
 * the name and file-number getters swap any value CommonUtils.isEmptyOrNullString reports empty
 * for an empty string.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class CertInfo implements Serializable {

	/**
	 * Defaults to "1", so shouldHandInput is true until another value is assigned.
	 */
	public String isHand = "1"; // 是否需要手动输入
	public String success;
	public String error_msg;
	public String userName;     // 原始姓名
	public String file_no;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String num;

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public boolean isSucess() {
		// Case-sensitive: only the exact text "true" passes, so "True" gives false.
		return !CommonUtils.isEmptyOrNullString(success) && success.equals("true");
	}

	public boolean shouldHandInput() {
		return !TextUtils.isEmpty(isHand) && "1".equals(isHand);
	}

	public String getUserName() {
		// Writes the normalised value back, so the public field also holds "" afterwards.
		userName = CommonUtils.isEmptyOrNullString(userName) ? "" : userName;
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFile_no() {
		file_no = CommonUtils.isEmptyOrNullString(file_no) ? "" : file_no;
		return file_no;
	}

	public void setFile_no(String file_no) {
		this.file_no = file_no;
	}

}
