/*
 * Serializable set of rental settings for one city, kept in fields p1 to p14 that are set through
 * setters of the same names and mostly read through descriptively named getters. Every string
 * getter and flag check first replaces a value CommonUtils.isEmptyOrNullString reports empty with
 * "" and stores it back, so reads mutate the object. Flags count as on only for the exact text
 * "1".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CityActivityBean implements Serializable {

	private String p3;
	private String p2;
	private String p4;
	private String p5;
	private String p8;
	private String p9;
	private String p1;
	private String p11;
	private String p12;
	private String p13;
	private String p14;
	/**
	 * Returned by getNodeList as is, with no empty-list substitution, so callers may receive null.
	 */
	private ArrayList<NodeBeanForLong> p6;

	private String p10;
	private String p7;


	public String getMostDays() {
		p1 = CommonUtils.isEmptyOrNullString(p1)?"":p1;
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getShortRentUrl() {
		p2 = CommonUtils.isEmptyOrNullString(p2)?"":p2;
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getPickCarData() {
		p3 = CommonUtils.isEmptyOrNullString(p3)?"":p3;
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getReturnCarData() {
		p4 = CommonUtils.isEmptyOrNullString(p4)?"":p4;
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	/**
	 * Any value other than "1", for example "0" or an empty string, gives false.
	 */
	public boolean hasShortRent() {
		p5 = CommonUtils.isEmptyOrNullString(p5)?"":p5;
		return "1".equals(p5);
	}

	public void setP5(String p5) {
		this.p5 = p5;
	}

	public ArrayList<NodeBeanForLong> getNodeList() {
		return p6;
	}

	public void setP6(ArrayList<NodeBeanForLong> p6) {
		this.p6 = p6;
	}

	/**
	 * The only string getter here that keeps the short field name; it normalises p7 the same way
	 * as the others.
	 */
	public String getP7() {
		p7 = CommonUtils.isEmptyOrNullString(p7)?"":p7;
		return p7;
	}

	public void setP7(String p7) {
		this.p7 = p7;
	}

	public String getBeginTime() {
		p8 = CommonUtils.isEmptyOrNullString(p8)?"":p8;
		return p8;
	}

	public void setP8(String p8) {
		this.p8 = p8;
	}

	public String getEndTime() {
		p9 = CommonUtils.isEmptyOrNullString(p9)?"":p9;
		return p9;
	}

	public void setP9(String p9) {
		this.p9 = p9;
	}

	public String getPickTime() {
		p10 = CommonUtils.isEmptyOrNullString(p10)?"":p10;
		return p10;
	}

	public void setP10(String p10) {
		this.p10 = p10;
	}

	public String getCityName() {
		p11 = CommonUtils.isEmptyOrNullString(p11)?"":p11;
		return p11;
	}

	public void setP11(String p11) {
		this.p11 = p11;
	}

	public boolean isOpenSendCarToHome() {
		p12 = CommonUtils.isEmptyOrNullString(p12)?"":p12;
		return "1".equals(p12);
	}

	public boolean isOpenGetCarToHome() {
		p13 = CommonUtils.isEmptyOrNullString(p13)?"":p13;
		return "1".equals(p13);
	}

	public String getToHomeServiceUrl() {
		p14 = CommonUtils.isEmptyOrNullString(p14)?"":p14;
		return p14;
	}

	/**
	 * getP12 and getP13 expose the raw flag text that isOpenSendCarToHome and isOpenGetCarToHome
	 * test, and getP14 returns the same value as getToHomeServiceUrl.
	 */
	public String getP12() {
		p12 = CommonUtils.isEmptyOrNullString(p12)?"":p12;
		return p12;
	}

	public void setP12(String p12) {
		this.p12 = p12;
	}

	public String getP13() {
		p13 = CommonUtils.isEmptyOrNullString(p13)?"":p13;
		return p13;
	}

	public void setP13(String p13) {
		this.p13 = p13;
	}

	public String getP14() {
		p14 = CommonUtils.isEmptyOrNullString(p14)?"":p14;
		return p14;
	}

	public void setP14(String p14) {
		this.p14 = p14;
	}
}
