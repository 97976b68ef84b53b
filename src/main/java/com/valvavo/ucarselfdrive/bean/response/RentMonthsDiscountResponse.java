/*
 * Wraps RentMonthsDiscountInfo and exposes its title, description URL and per-month discounts. The
 * title and URL getters return "" when data is null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.RentMonthsDiscountInfo;

import java.util.HashMap;

public class RentMonthsDiscountResponse extends BaseResponse {
    private RentMonthsDiscountInfo data;

    public String getTitle() {
        return data != null ? data.getTitle() : "";
    }

    public String getUrl() {
        return data != null ? data.getDescriptionUrl() : "";
    }

    /**
     * Builds a new map on every call, keyed by each item's getP1 value, and a repeated key keeps
     * the last item. A null data or a null discount list returns null rather than an empty map.
     */
    public HashMap<String, RentMonthsDiscountInfo.MonthDiscountInfo> getMonthDiscountInfoMap() {
        HashMap<String, RentMonthsDiscountInfo.MonthDiscountInfo> monthDiscountInfoMap = new HashMap<>();
        if (data != null && data.getMothDiscountInfo() != null) {
            for (RentMonthsDiscountInfo.MonthDiscountInfo month : data.getMothDiscountInfo()) {
                monthDiscountInfoMap.put(month.getP1(), month);
            }
            return monthDiscountInfoMap;
        }
        return null;
    }
}
