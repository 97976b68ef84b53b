/*
 * Serializable long-term rental settings for a city, stored in fields p1 to p15 plus second
 * variants p2_2, p4_2, p5_2 and p7_2, each set through a same-named setter. String getters and
 * flag checks replace values CommonUtils.isEmptyOrNullString reports empty with "" and write that
 * back, while the list getters return their fields unchanged. Each second variant has its own
 * getter whose name ends in 2, such as getFirstRentTime2 for p2_2.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CityActivityForLongBean implements Serializable {

	private String  p1;
	private String p2;
	private String p3;
	private String p4;
	/**
	 * Read by getLastReturnCarData2, while plain p5 is read by getLastReturnCarData; the two are
	 * never combined here.
	 */
	private String p5_2;
	private String p5;
	private ArrayList<NodeBeanForLong> p6;
	private ArrayList<String> p7;
	private ArrayList<String> p7_2;
	private String p9;
	private String p10;
	private String p11;
	private String p12;
	private String p13;
	private String p14;
	private String p15;

	private String p2_2;
	private String p4_2;

	/**
	 * Open only for the exact text "1"; null, empty or other text gives false.
	 */
	public boolean isLongOpen() {
		p1 = CommonUtils.isEmptyOrNullString(p1)?"":p1;
		return "1".equals(p1);
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getFirstRentTime() {
		p2 = CommonUtils.isEmptyOrNullString(p2)?"":p2;
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getLastRentData() {
		p3 = CommonUtils.isEmptyOrNullString(p3)?"":p3;
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getFirstReturnCarData() {
		p4 = CommonUtils.isEmptyOrNullString(p4)?"":p4;
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	public String getLastReturnCarData2() {
		p5_2 = CommonUtils.isEmptyOrNullString(p5_2)?"":p5_2;
		return p5_2;
	}

	public void setP5_2(String p5_2) {
		this.p5_2 = p5_2;
	}

	public String getLastReturnCarData() {
		p5 = CommonUtils.isEmptyOrNullString(p5)?"":p5;
		return p5;
	}

	public void setP5(String p5) {
		this.p5 = p5;
	}

	/**
	 * Returns the list field itself, so changes to it alter this object, and null if it was never
	 * set.
	 */
	public ArrayList<NodeBeanForLong> getNodeList() {
		return p6;
	}

	public void setP6(ArrayList<NodeBeanForLong> p6) {
		this.p6 = p6;
	}

	/**
	 * getTimes reads p7 and getTimes2 reads p7_2; neither substitutes an empty list.
	 */
	public ArrayList<String> getTimes() {
		return p7;
	}

	public void setP7(ArrayList<String> p7) {
		this.p7 = p7;
	}

	public String getLestMonths() {
		p9 = CommonUtils.isEmptyOrNullString(p9)?"":p9;
		return p9;
	}

	public void setP9(String p9) {
		this.p9 = p9;
	}

	public String getMostMonths() {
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

	/**
	 * Raw flag text behind isOpenSendCarToHome, normalised the same way before returning.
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

	/**
	 * 长租服务说明网页连接
	 */
	public String getLongServiceDesUrl() {
		p14 = CommonUtils.isEmptyOrNullString(p14)?"":p14;
		return p14;
	}

	public void setP14(String p14) {
		this.p14 = p14;
	}

	/**
	 * Reads p15, a separate field from the service description link held in p14.
	 */
	public String getLongRentUrl() {
		p15 = CommonUtils.isEmptyOrNullString(p15)?"":p15;
		return p15;
	}

	public void setP15(String p15) {
		this.p15 = p15;
	}

	public String getFirstRentTime2() {
		p2_2 = CommonUtils.isEmptyOrNullString(p2_2)?"":p2_2;
		return p2_2;
	}

	public void setP2_2(String p2_2) {
		this.p2_2 = p2_2;
	}

	public String getFirstReturnCarData2() {
		p4_2 = CommonUtils.isEmptyOrNullString(p4_2)?"":p4_2;
		return p4_2;
	}

	public void setP4_2(String p4_2) {
		this.p4_2 = p4_2;
	}

	public ArrayList<String> getTimes2() {
		return p7_2;
	}

	public void setP7_2(ArrayList<String> p7_2) {
		this.p7_2 = p7_2;
	}
}
