/*
 * Describes rental-term discounts: a title, a description URL and a list with one entry per term.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 租期优惠
 */
public class RentMonthsDiscountInfo implements Serializable {
    private String title;
    private String descriptionUrl;
    /**
     * The elements are the static nested MonthDiscountInfo, which needs no outer instance and is
     * itself Serializable, so the whole list can be serialized.
     */
    private ArrayList<MonthDiscountInfo> mothDiscountInfo;

    public String getTitle() {
        return title;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public ArrayList<MonthDiscountInfo> getMothDiscountInfo() {
        return mothDiscountInfo;
    }

    /**
     * 每个租期的优惠
     */
    public static class MonthDiscountInfo implements Serializable {
        /**
         * p1 through p3 are all strings, so parse p1 before using it as a number.
         */
        private String p1; //月数
        private String p2;
        private String p3; //优惠说明

        public String getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }
    }
}
