/*
 * Summarises a user's reservation state: whether an order waits for payment or for use, a
 * booked-order holder, a holder for the user's own reservations, a holder for orders awaiting
 * admin approval, and a list of cars to apply for. Each yes/no flag is a string that counts as
 * true only when it equals "1", so null or other codes read as false. The nested holders each pair
 * such a flag with one extra string, either a plate number or a count.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CarInfoForApply {

    private String p1;//是否有预约订单待支付（1-有）
    private BookdedSucessApplyOrder p2;
    private String p3;//是否有预约订单待用车（1-有）
    private MyApplyForAgree p4;
    private MyAdminForAgreeOrder p5;
    private ArrayList<ApplyCarInfo> p6;

    /**
     * 是否有预约成功待支付的订单
     */
    public boolean hasOrderForPay() {
        // True only for "1"; null, empty or "0" give false.
        return !CommonUtils.isEmptyOrNullString(p1)&&"1".equals(p1);
    }

    public BookdedSucessApplyOrder getBookedOrderInfo() {
        return p2;
    }


    /**
     * 是否有预约待用车的订单
     */
    public boolean hasOrderInUsing() {
        return !CommonUtils.isEmptyOrNullString(p3)&&"1".equals(p3);
    }

    public MyApplyForAgree getMyApplyForAgree() {
        return p4;
    }

    public MyAdminForAgreeOrder getMyAdminForAgree() {
        return p5;
    }

    public List<ApplyCarInfo> getApplyCarList() {
        return p6;
    }

    /**
     * Holder for whether the user's reservation entry is shown, plus a number returned by
     * getNumber.
     */
    public static class MyApplyForAgree {
        private String p4_1;//我的预约是否显示（1-是）
        private String p4_2;

        public boolean showMyApplyForAgree() {
            return !CommonUtils.isEmptyOrNullString(p4_1)&&"1".equals(p4_1);
        }

        public String getNumber() {
            return p4_2;
        }

    }


    /**
     * Holder pairing the booked-successfully flag with the plate number of that order.
     */
    public static class BookdedSucessApplyOrder {
        private String p2_1;//是否有预约成功的订单（1-有）
        private String p2_2;


        public boolean hasBookedSucessOrder() {
            return !CommonUtils.isEmptyOrNullString(p2_1)&&"1".equals(p2_1);
        }

        public String getPlateNumber() {
            return p2_2;
        }


    }


    /**
     * Holder pairing the awaiting-admin-approval flag with a number returned by getNumber.
     */
    public static class MyAdminForAgreeOrder {
        private String p5_1;//是否有预约订单待批准（1-有）
        private String p5_2;


        public boolean hasOrderForAdminAgree() {
            return !CommonUtils.isEmptyOrNullString(p5_1)&&"1".equals(p5_1);
        }

        public String getNumber() {
            return p5_2;
        }

    }


}
