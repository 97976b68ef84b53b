/*
 * Models one use-car application's detail view as raw string fields with getters. Four getters
 * format millisecond timestamps with DateUtils.DATE_FORMAT and return "" for missing or unparsable
 * input. The start and return times are also offered unformatted through the *Mills getters. p18
 * is decoded into two exclusive order-state flags. p21 is the only field with a setter, and its
 * getter replaces null with "" in place.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;

/**
 * 申请用车详情对应的的实体对象
 *
 */
public class ApplyUseCarOrderDetail {

    /*申请单Id*/
    private String p1;
    /*预约车辆车牌号*/
    private String p5;
    /*申请用车状态的源数据：
     *0-待审核 1-审核成功 2-审核失败 3-取消预约（用户点击取消预约） 4-取消预约（申请人被移除用户组）*/
    private String p2;
    /*是否自动派单 1-自动派单 0-正常派单*/
    private String p3;
    /*申请用车的订单支付方式 1-预约后支付 2-充值用车*/
    private String p6;
    /*申请用车的提交时间源数据*/
    private String p7;
    /*预计开始用车时间源数据*/
    private String p9;
    /*预计归还车辆的时间源数据*/
    private String p10;
    /*管理员审核回复的时间源数据*/
    private String p8;
    /*预约地点*/
    private String p11;
    /*预约的终点地点*/
    private String p12;
    /*预计价格*/
    private String p13;
    /*申请用车的理由*/
    private String p14;
    /*申请失败的理由*/
    private String p15;
    /*管理员审核的电话信息*/
    private String p16;
    /*申请预约当前人的姓名*/
    private String p17;
    /*订单中的实际用车人姓名*/
    private String p19;
    /*预约人所在部门*/
    private String p4;
    /*订单的隶属状态 1-已经预约的订单和正在使用中车辆 2-所有未支付订单*/
    private String p18;
    /*所支持的支付类型*/
    private String p20;
    /**
     * Both setP21 and getFailedReason touch this field; getFailedReason also writes to it.
     */
    private String p21;

    public String getApplyUserDepartment() {
        return p4;
    }

    /*申请单Id*/
    public String getApplyId() {
        return p1;
    }

    /*预约车辆车牌号*/
    public String getPlateNumber() {
        return p5;
    }

    /*申请用车状态的源数据*/
    public String getApplyStatus() {
        return p2;
    }

    /*申请用车是否自动审核*/
    public boolean isAutoApplyPass() {
        // True only for the exact string "1"; null, empty or "0" give false.
        boolean isAutoPass = !CommonUtils.isEmptyOrNullString(p3) && "1".equals(p3) ? true : false;
        return isAutoPass;
    }

    /*申请用车的支付方式*/
    public String getPayType() {
        return p6;
    }

    /*申请用车的申请时间*/
    public String getApplyTime() {
        String appTime = "";
        try {
            // Null or empty p7 yields "". A non-numeric value makes parseLong throw, and the catch
            // keeps the "" start value.
            appTime = CommonUtils.isEmptyOrNullString(p7) ? "" : DateUtils.formatDate(Long.parseLong(p7), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appTime;
    }

    /**
     * Returns the unformatted millisecond string, which may be null. getStartUseCarTime reads the
     * same p9 but returns display text.
     */
    public String getStartUseCarTimeMills() {
        return p9;
    }

    /*预约开始用车时间*/
    public String getStartUseCarTime() {
        String stTime = "";
        try {
            // Formats the same p9 that getStartUseCarTimeMills returns raw, so the two always
            // describe one instant.
            stTime = CommonUtils.isEmptyOrNullString(p9) ? "" : DateUtils.formatDate(Long.parseLong(p9), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stTime;
    }

    /**
     * Raw, possibly null, counterpart of getReturnCarTime over the same p10.
     */
    public String getReturnCarTimeMills() {
        return p10;
    }

    /*预约归还车辆时间*/
    public String getReturnCarTime() {
        String retTime = "";
        try {
            // Uses the same parse-and-format steps as getApplyTime, with p10 as input.
            retTime = CommonUtils.isEmptyOrNullString(p10) ? "" : DateUtils.formatDate(Long.parseLong(p10), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retTime;
    }

    /*申请审核的时间*/
    public String getApplyPassTime() {
        String apTime = "";
        try {
            // The review time is held in p8, not p9, so this formats p8.
            apTime = CommonUtils.isEmptyOrNullString(p8) ? "" : DateUtils.formatDate(Long.parseLong(p8), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apTime;
    }

    /*预约起点地址*/
    public String getStartAddress() {
        return p11;
    }

    /*预约终点地址*/
    public String getTerminalAddress() {
        return p12;
    }

    /*预约的价格*/
    public String getApplyPredictPrice() {
        return p13;
    }

    /*申请的理由*/
    public String getApplyUseReason() {
        return p14;
    }

    /*申请的失败原因*/
    public String getApplyFialdReason() {
        return p15;
    }

    /*获取管理员审核通过后电话信息*/
    public String getApplyAdminAgreePesionPhone() {
        return p16;
    }

    /*当前订单申请者姓名*/
    public String getApplyPersionName() {
        return p17;
    }


    /*订单的实际使用人的姓名*/
    public String getApplyUseCarRealityName() {
        return p19;
    }

    /*当前订单处于使用中或者已经预约的状态*/
    public boolean hasOrderInUsingOrBookSucessed() {
        // "1" here and "2" in hasOrderNotPayOrCancled are exclusive. Null, empty or any other code
        // make both methods false.
        return !CommonUtils.isEmptyOrNullString(p18) && "1".equals(p18);
    }

    /*当前订单处于未支付的状态*/
    public boolean hasOrderNotPayOrCancled() {
        // True only for the exact string "2".
        return !CommonUtils.isEmptyOrNullString(p18) && "2".equals(p18);
    }

    /*获取订单的支持的支付方式*/
    public String getPayTypeWayCode() {
        return p20;
    }

    public String getFailedReason() {
        // Writes "" back into p21 when it is null or empty, so later direct reads see "". A later
        // setP21(null) brings null back until the next call.
        p21 = CommonUtils.isEmptyOrNullString(p21) ? "" : p21;
        return p21;

    }

    public void setP21(String failedReason) {
        this.p21 = failedReason;
    }
}
