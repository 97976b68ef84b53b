/*
 * Serializable holder for deposit amounts and two pre-authorisation states, one plain and one tied
 * to Alipay, plus the Alipay agreement title and link. Amounts and descriptions are returned as
 * raw strings, and the three is… methods turn string flags into booleans. Several fields, such as
 * preAuthor, alipreAuthor and aliprePase, have no setter here, so they are filled only by whatever
 * writes private fields directly, for example Java deserialization.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class ChargeDespositInfo implements Serializable {

	// 车押金
	private String deposit;
	private String operatorDeposit; // 运营商提供
	private String accountDeposit; // 个人充值的
	private String residueDeposit; // 剩余押金
	private String depositExplain; // 车押金说明

	// 是否开通了预授权
	private String zmxyDscription; // 芝麻信用说明
	private String preAuthor; // 是否开通预授权
	private String preAuthorPrice;
	private String preAuthorDesc;
	private String preHtml; // 签订相关的协议

	private String alipreAuthor;// 是否授权
	/**
	 * Read by isAlipayPreAuthAviable, where "0", not "1", is the value that yields true.
	 */
	private String aliprePase; // 签约协议是否失效
	private String alipreAuthorPrice;
	private String alipreAuthorDesc;
	private String alipreAuthMsg;
	// 支付宝预授权协议
	private AlipayPreAuthorProtocol alipreProtocol;

	public String getDepositExplain() {
		return depositExplain;
	}

	public void setDepositExplain(String depositExplain) {
		this.depositExplain = depositExplain;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getOperatorDeposit() {
		return operatorDeposit;
	}

	public void setOperatorDeposit(String operatorDeposit) {
		this.operatorDeposit = operatorDeposit;
	}

	public String getAccountDeposit() {
		return accountDeposit;
	}

	public void setAccountDeposit(String accountDeposit) {
		this.accountDeposit = accountDeposit;
	}

	public String getResidueDeposit() {
		return residueDeposit;
	}

	public void setResidueDeposit(String residueDeposit) {
		this.residueDeposit = residueDeposit;
	}

	public String getPreAuthorPrice() {
		return preAuthorPrice;
	}

	public String getPreHtml() {
		return preHtml;
	}

	// 支付宝预授权协议
	public class AlipayPreAuthorProtocol implements Serializable {
		public String title;
		/**
		 * 支付宝预授权开通协议
		 */
		public String url;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}

	public String getPreAuthorDesc() {
		return preAuthorDesc;
	}

	public void setPreAuthorDesc(String preAuthorDesc) {
		this.preAuthorDesc = preAuthorDesc;
	}

	public String getZmxyDscription() {
		return zmxyDscription;
	}

	public void setZmxyDscription(String zmxyDscription) {
		this.zmxyDscription = zmxyDscription;
	}


	/**
	 * False for any value other than the exact text "1", e.g. "0", "true" or an empty string.
	 */
	public boolean isPreAuthorOpen() {
		return !CommonUtils.isEmptyOrNullString(preAuthor) && "1".equals(preAuthor);
	}

	public String getPreAuthor() {
		return preAuthor;
	}


	public String getAlipreAuthorPrice() {
		return alipreAuthorPrice;
	}

	/**
	 * 是否开通了支付宝预授权
	 */
	public boolean isAlipayPreAuthOpen() {
		return !CommonUtils.isEmptyOrNullString(alipreAuthor) && "1".equals(alipreAuthor);
	}

	public String getAlipreAuthorDesc() {
		return alipreAuthorDesc;
	}

	/**
	 * 支付宝预授权交易是否有效
	 */
	public boolean isAlipayPreAuthAviable() {
		// Polarity differs from isAlipayPreAuthOpen: here "0" yields true and "1" or any other
		// text yields false.
		return !CommonUtils.isEmptyOrNullString(aliprePase) && "0".equals(aliprePase);
	}

	public String getAlipreAuthMsg() {
		return alipreAuthMsg;
	}

	/**
	 * Returns an instance of a non-static inner class, which keeps a hidden reference to its
	 * enclosing ChargeDespositInfo and is serialized together with it.
	 */
	public AlipayPreAuthorProtocol getAlipreProtocol() {
		return alipreProtocol;
	}
}
