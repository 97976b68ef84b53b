/*
 * Holds one row of the use-car application list as raw strings. The four time getters turn
 * millisecond timestamps into text with DateUtils.DATE_FORMAT, and every other getter returns its
 * field as stored. Any parse or format failure is caught, and the time getter then returns "".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;

/**
 * Has no setters, so each field keeps whatever it held when the object was built.
 */
public class ApplyUseCarListItemData {

    /*申请用车对应的申请单Id*/
    private String p1;
    /*申请用车人姓名*/
    private String p10;
    /*预约车辆车牌号*/
    private String p2;
    /*申请用车状态的源数据：
     *0-待审核 1-审核成功 2-审核失败 3、取消预约（用户点击取消预约） 4、取消预约（申请人被移除用户组）*/
    private String p3;
    /*是否自动派单 1-自动派单 0-正常派单*/
    private String p4;
    /*申请用车的订单支付方式 1-预约后支付 2-充值用车*/
    private String p5;
    /*申请用车的提交时间源数据*/
    private String p6;
    /*预计开始用车时间源数据*/
    private String p7;
    /*预计归还车辆的时间源数据*/
    private String p8;
    /*管理员审核回复的时间源数据*/
    private String p9;

    /*申请单Id*/
    public String getApplyId() {
        return p1;
    }

    /*预约车辆车牌号*/
    public String getPlateNumber() {
        return p2;
    }

    /*申请用车审核状态*/
    public String getApplyStatus() {
        return p3;
    }

    /*申请用车是否自动审核*/
    public boolean isAutoApplyPass() {
        // True only for the exact string "1"; null, empty or "0" give false.
        boolean isAutoPass = !CommonUtils.isEmptyOrNullString(p4) && "1".equals(p4) ? true : false;
        return isAutoPass;
    }

    /*申请用车的支付方式*/
    public String getPayType() {
        return p5;
    }

    /*获取申请时间*/
    public String getApplyTime() {
        String time = "";
        try {
            // Reads p6 as epoch milliseconds and formats it with DateUtils.DATE_FORMAT. Null or
            // empty p6 gives "". Non-numeric text such as "abc" makes parseLong throw, and the
            // catch leaves "".
            time = CommonUtils.isEmptyOrNullString(p6) ? "" : DateUtils.formatDate(Long.parseLong(p6), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /*获取订单申请用车开始时间*/
    public String getStartUseCarTime() {
        String useCarTime = "";
        try {
            // Uses the same parse-and-format steps as getApplyTime, with p7 as input.
            useCarTime = CommonUtils.isEmptyOrNullString(p7) ? "" : DateUtils.formatDate(Long.parseLong(p7), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useCarTime;
    }

    /*获取订单申请还车时间*/
    public String getReturnCarTime() {
        String returnCarTime = "";
        try {
            // Uses the same steps again, with p8 as input.
            returnCarTime = CommonUtils.isEmptyOrNullString(p8) ? "" : DateUtils.formatDate(Long.parseLong(p8), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCarTime;
    }

    /*获取申请用车的审核时间*/
    public String getApplyPassTime() {
        String passTiem = "";
        try {
            // Uses the same steps again, with p9 as input.
            passTiem = CommonUtils.isEmptyOrNullString(p9) ? "" : DateUtils.formatDate(Long.parseLong(p9), DateUtils.DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return passTiem;
    }

    /*获取预约人姓名*/
    public String getPersonName(){
        return p10;
    }


}
