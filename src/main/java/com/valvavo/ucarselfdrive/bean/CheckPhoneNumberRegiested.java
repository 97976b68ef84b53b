/*
 * Serializable reply about a phone number, exposing the raw exists text, a yes/no check on it, and
 * title and url getters that normalise empty values to an empty string.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class CheckPhoneNumberRegiested implements Serializable {

	private String phoneNumber;
	private String exists;
	private String title;
	private String url;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getExists() {
		return exists;
	}

	public void setExists(String exists) {
		this.exists = exists;
	}

	/**
	 * Only the exact text "true" yields true; "false", any other text, null or empty all leave the
	 * default false.
	 */
	public boolean hasPhoneNumberRegiest() {
		boolean hasRegiest = false;
		if(!TextUtils.isEmpty(exists)) {
			if(exists.equals("true")) {
				hasRegiest = true;
			}else if(exists.equals("false")) {
				hasRegiest = false;
			}
		}
		return hasRegiest;
	}

	public String getUrl() {
		// Stores the normalised value back into the field before returning it.
		url = CommonUtils.isEmptyOrNullString(url) ? "" : url;
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		title = CommonUtils.isEmptyOrNullString(title) ? "" : title;
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
