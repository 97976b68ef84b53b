/*
 * Serializable coupon record whose fields c1 to c16, d1 and r1 to r3 are read through descriptive
 * getters. Most getters return the raw field, possibly null, while the store getters and
 * getComFrom normalise empty values to "" and store that back. The two limit checks read their
 * flags with inverted sense, and some setters use names that differ from their fields.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coupon implements Serializable{

	private String c1;
	private String c2;//优惠券类型
	private String c3;//优惠券名称
	private String c4;//金额
	private String c5;//订单类型限制
	private List<String> c5_1;//订单类型限制列表
	private String c6;//有效期从
	private String c7;//有效期到
	private String c7_1;//有效时长
	private String c8;//限制城市列表
	private String c9;//限制车型列表
	private String c10;//费用限制
	private String c12;//限制运营商列表
	private String c13;//是否执行车型限制
	private String c14;//是否执行订单类型限制
	private String c11;// 优惠券状态
	private String c15;
	private String c16;
	private ArrayList<String> d1; // 可以使用的日期

	/**
	 * 门店相关的记录
	 */
	private String r1;
	private String r2;
	private String r3;
	/**当前页面的优惠券来源
	 */
	private String comFrom = "";

	public String getId() {
		return c1;
	}
	public void setC1(String c1) {
		this.c1 = c1;
	}
	public String getCouponType() {
		return c2;
	}
	public void setC2(String c2) {
		this.c2 = c2;
	}
	public String getCouponName() {
		return c3;
	}
	public void setC3(String c3) {
		this.c3 = c3;
	}
	public String getCouponPrice() {
		return c4;
	}
	public void setC4(String c4) {
		this.c4 = c4;
	}
	public String getOrderTypeLimit() {
		return c5;
	}
	public void setC5(String c5) {
		this.c5 = c5;
	}

	public List<String> getOrderTypeLimitList() {
		return c5_1;
	}

	public void setC5_1(List<String> c5_1) {
		this.c5_1 = c5_1;
	}

	public String getCouponStartTime() {
		return c6;
	}

	public void setC6(String c6) {
		this.c6 = c6;
	}

	public String getCouponEndTime() {
		return c7;
	}

	public void setC7(String c7) {
		this.c7 = c7;
	}

	public String getCouponTime() {
		return c7_1;
	}

	public void setC7_1(String c7_1) {
		this.c7_1 = c7_1;
	}

	public String getLimitCitys() {
		return c8;
	}
	public void setC8(String c8) {
		this.c8 = c8;
	}
	public String getLimitCarTypes() {
		return c9;
	}
	public void setC9(String c9) {
		this.c9 = c9;
	}
	public String getMoneyCostLimit() {
		return c10;
	}
	public void setC10(String c10) {
		this.c10 = c10;
	}
	public String getStatus() {
		return c11;
	}
	/**
	 * setStatus writes c11 even though its name does not follow the c-number pattern of the other
	 * setters.
	 */
	public void setStatus(String c11) {
		this.c11 = c11;
	}
	public String getOperatorLimit() {
		return c12;
	}

	/**
	 * setP12 writes c12 and setP15 further down writes c15, so a setter's name does not always
	 * match its field.
	 */
	public void setP12(String c12) {
		this.c12 = c12;
	}

	/**
	 * 车型限制
	 */
	public boolean isCarTypeLimit() {
		// Returns false only when c13 is exactly "1"; null, empty or any other text yields true.
		return !"1".equals(c13);
	}

	public void setC13(String c13) {
		this.c13 = c13;
	}

	/**
	 * Same inverted test on c14: only the exact text "1" yields false.
	 */
	public boolean isOrderTypeLimit() {
		return !"1".equals(c14);
	}

	public void setC14(String c14) {
		this.c14 = c14;
	}

	public String getC15() {
		return c15;
	}

	public void setP15(String c15) {
		this.c15 = c15;
	}
	public String getC16() {
		return c16;
	}

	public void setC16(String c16) {
		this.c16 = c16;
	}

	public String getComFrom() {
		// Initialised to "", and any value CommonUtils.isEmptyOrNullString reports empty is
		// replaced with "" and written back before returning.
		comFrom= CommonUtils.isEmptyOrNullString(comFrom)?"":comFrom;
		return comFrom;
	}

	public void setComFrom(String comFrom) {
		this.comFrom = comFrom;
	}

	/**
	 * 门店相关
	 */
	public String getStroeName() {
		r1 = CommonUtils.isEmptyOrNullString(r1)?"":r1;
		return r1;
	}

	public void setR1(String r1) {
		this.r1 = r1;
	}

	public String getStoreAddress() {
		r2 = CommonUtils.isEmptyOrNullString(r2)?"":r2;
		return r2;
	}

	public void setR2(String r2) {
		this.r2 = r2;
	}

	public String getStorePhone() {
		r3 = CommonUtils.isEmptyOrNullString(r3)?"":r3;
		return r3;
	}

	public void setR3(String r3) {
		this.r3 = r3;
	}

	/**
	 * Returns the d1 list itself, so callers see and can change the stored list; it is null if
	 * never set.
	 */
	public ArrayList<String> getUseDates() {
		return d1;
	}

	public void setD1(ArrayList<String> d1) {
		this.d1 = d1;
	}
}
