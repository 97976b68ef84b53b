/*
 * Holds account balances as strings and a list of CostMoneyDetail entries. The getters for
 * balance, cashBalance and rebatesBalance fall back to "0.00" when isEmptyOrNullString returns
 * true and store that default back into the field, so they always give a displayable amount.
 * accountBalance, fictitiousBalance and the list are returned unchanged and may be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.CostMoneyDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 账户信息
 */
public class MoneyCostInfo implements Serializable {
    public String balance;
    public String accountBalance; //现金账户余额
    public String cashBalance;    //现金余额
    public String rebatesBalance; //返利余额
    public String fictitiousBalance; //虚拟账户余额
    public ArrayList<CostMoneyDetail> list;

    /**
     * For example, a null balance becomes "0.00" on the first call and stays that way, while a set
     * value such as "12.50" is returned as is, without reformatting.
     */
    public String getBalance() {
        if (CommonUtils.isEmptyOrNullString(balance))
            balance = "0.00";
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * Unlike the three defaulted balances, no "0.00" fallback applies here.
     */
    public String getFictitiousBalance() {
        return fictitiousBalance;
    }

    public void setFictitiousBalance(String fictitiousBalance) {
        this.fictitiousBalance = fictitiousBalance;
    }

    /**
     * Returned by reference, so changes made by callers change this object.
     */
    public ArrayList<CostMoneyDetail> getList() {
        return list;
    }

    public void setList(ArrayList<CostMoneyDetail> list) {
        this.list = list;
    }

    public String getCashBalance() {
        if (CommonUtils.isEmptyOrNullString(cashBalance))
            cashBalance = "0.00";
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getRebatesBalance() {
        if (CommonUtils.isEmptyOrNullString(rebatesBalance))
            rebatesBalance = "0.00";
        return rebatesBalance;
    }

    public void setRebatesBalance(String rebatesBalance) {
        this.rebatesBalance = rebatesBalance;
    }
}
