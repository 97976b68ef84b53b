// Stand-in for the Alipay SDK's PayTask: no Alipay app or server is here, so payV2 answers
// "6001" (user cancelled) unless a test's own call to setNextResult gave another answer
// (for example resultStatus "9000", paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;
    private static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    /** Test hook: the map the next payV2 call returns (resultStatus, result, memo). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /** The order strings handed to payV2 so far, oldest first. */
    public static synchronized List<String> getOrders() {
        return new ArrayList<>(orders);
    }

    /**
     * isShowPayLoading is ignored and no loading view appears, unlike in the SDK, which shows one
     * while it waits when the flag is true.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            orders.add(orderInfo);
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
