/*
 * Holds the server's payment methods and derives the codes of the supported ones. getPayWayInfo
 * rebuilds supportPayWays in the original list order, then sorts list in place by getSort,
 * ascending. getSupportPayWays returns null until getPayWayInfo has run.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.valvavo.ucarselfdrive.bean.PayWayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PayWayType implements Serializable {

    public ArrayList<PayWayInfo> list; //每个元素表示一种支付方式
    public ArrayList<String> supportPayWays;//支持的支付方式

    // 收集支持的支付方式，并按排序值排列支付方式
    public ArrayList<PayWayInfo> getPayWayInfo() {
        // A fresh list on each call stops repeated calls from adding duplicate codes; when list is
        // null it stays empty.
        supportPayWays = new ArrayList<>();
        if (list != null) {
            for (PayWayInfo payWayInfo : list) {
                supportPayWays.add(payWayInfo.getPaymentMode());
            }
            Collections.sort(list, new Comparator<PayWayInfo>() {
                @Override
                public int compare(PayWayInfo arg0, PayWayInfo arg1) {
                    return arg0.getSort().compareTo(arg1.getSort());
                }
            });
        }

        return list;
    }

    public ArrayList<String> getSupportPayWays() {
        return supportPayWays;
    }

}
