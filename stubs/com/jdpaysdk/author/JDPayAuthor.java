// Stand-in for the JD Pay SDK's JDPayAuthor: no JD Pay app is here. author records the call and
// hands the activity's onActivityResult (on the main thread, request and result code 1024 as the
// SDK uses) an intent whose extra "jdpay_Result" is {"payStatus":"JDP_PAY_CANCEL"}, unless a
// test's own call to setNextPayStatus gave another status ("JDP_PAY_SUCCESS", "JDP_PAY_FAIL").
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JDPayAuthor {
    /** Request and result code the SDK's answer comes back with. */
    public static final int JDPAY_RESULT = 1024;
    private static String nextPayStatus;
    private static final List<String[]> calls = new ArrayList<>();

    /** Test hook: the payStatus the next author call answers with. */
    public static synchronized void setNextPayStatus(String payStatus) {
        nextPayStatus = payStatus;
    }

    /** The calls so far, oldest first: {orderId, merchant, appId, signData, extraInfo}. */
    public static synchronized List<String[]> getCalls() {
        return new ArrayList<>(calls);
    }

    public void author(final Activity activity, String orderId, String merchant, String appId, String signData,
                       String extraInfo) {
        String payStatus;
        synchronized (JDPayAuthor.class) {
            calls.add(new String[]{orderId, merchant, appId, signData, extraInfo});
            payStatus = nextPayStatus != null ? nextPayStatus : "JDP_PAY_CANCEL";
            nextPayStatus = null;
        }
        final Intent data = new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"" + payStatus + "\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    private static void deliver(Activity activity, Intent data) {
        try {
            // The result comes from a direct reflective call, with no activity started or
            // finished, so no pause and resume surround it as they do for a real activity result;
            // Method.invoke still runs the activity's override.
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, JDPAY_RESULT, JDPAY_RESULT, data);
        } catch (Exception e) {
            throw new IllegalStateException("cannot deliver the JD Pay result", e);
        }
    }
}
