/*
 * Serializable deposit summary mixing public fields with getters and private fields p1 to p4, m1,
 * m2 and mode read through descriptive getters. The amount getters return raw values, possibly
 * null, while getShouldGoZhiFuBao, getMoneyDetail, getMoreDetail and getMode replace empty values
 * with "" and store it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DespositDetail implements Serializable {
	
	/**
	 * Public as well as exposed through getters and setters, so these fields can be changed
	 * without going through the setters.
	 */
	public String deposit; // 保证金
	public String totalCount;
	public String isoutdeposit;
	private String p1; // 冻结或剩余押金
	private String p2; // 待支付金额
	private String p3; // 要补充的押金
	private String p4; // 是否跳转支付宝一账通
	private String m1; // 押金详情
	private String m2;

	public ArrayList<DespositRequestRecoder> depositListForApp; // 押金信息
	public String refundDepositExplain; // 退押金说明
	private String mode;

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getIsoutdeposit() {
		return isoutdeposit;
	}

	public void setIsoutdeposit(String isoutdeposit) {
		this.isoutdeposit = isoutdeposit;
	}

	public ArrayList<DespositRequestRecoder> getDepositListForApp() {
		return depositListForApp;
	}

	public void setDepositListForApp(ArrayList<DespositRequestRecoder> depositListForApp) {
		this.depositListForApp = depositListForApp;
	}

	public String getRefundDepositExplain() {
		return refundDepositExplain;
	}

	public void setRefundDepositExplain(String refundDepositExplain) {
		this.refundDepositExplain = refundDepositExplain;
	}

	/**
	 * Returns p1 without normalisation, unlike the p4, m1, m2 and mode getters.
	 */
	public String getFreezeMoney() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getUnPayedMoney() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getNeedMoney() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	/**
	 *  是否跳转支付宝一账通
	 */
	public String getShouldGoZhiFuBao() {
		// Returned as text rather than a boolean, so callers compare the value themselves.
		p4 = CommonUtils.isEmptyOrNullString(p4)?"":p4;
		return p4;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	public String getMoneyDetail() {
		m1 = CommonUtils.isEmptyOrNullString(m1)?"":m1;
		return m1;
	}

	public void setM1(String m1) {
		this.m1 = m1;
	}

	public String getMoreDetail() {
		m2 = CommonUtils.isEmptyOrNullString(m2)?"":m2;
		return m2;
	}

	public void setM2(String m2) {
		this.m2 = m2;
	}

	public String getMode() {
		// Writes the normalised value back, so mode holds "" after a read of an empty value.
		mode =CommonUtils.isEmptyOrNullString(mode)?"":mode;
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
