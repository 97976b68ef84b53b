/*
 * Carries orders nested one level: getData yields an OrderList whose own getData returns the
 * ArrayList of OrderListItemData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 订单列表
 */
public class OrderListResponse extends BaseResponse {
    private OrderList data;

    public OrderList getData() {
        return data;
    }

    /**
     * 订单列表
     */
    public static class OrderList implements Serializable {
        /**
         * This field shares the name data with the outer field, so the list is reached by calling
         * getData twice; either level may be null.
         */
        private ArrayList<OrderListItemData> data;

        public ArrayList<OrderListItemData> getData() {
            return data;
        }
    }
}
