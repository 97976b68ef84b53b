// Stand-in for the UnionPay SDK's UPPayAssistEx: no UnionPay plugin is here. startPay records the
// call and, when it is given an Activity, hands that activity's onActivityResult (on the main
// thread, request code 10 as the plugin uses) an intent whose extra "pay_result" is "cancel",
// unless a test's own call to setNextPayResult gave another answer ("success", "fail").
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UPPayAssistEx {
    /** Request code the plugin's result comes back with. */
    public static final int REQUEST_CODE = 10;
    private static String nextPayResult;
    private static final List<String[]> calls = new ArrayList<>();

    /** Test hook: the pay_result the next startPay answers with. */
    public static synchronized void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    /** The calls so far, oldest first: {spId, sysProvider, tn, mode}. */
    public static synchronized List<String[]> getCalls() {
        return new ArrayList<>(calls);
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        String payResult;
        synchronized (UPPayAssistEx.class) {
            calls.add(new String[]{spId, sysProvider, tn, mode});
            payResult = nextPayResult != null ? nextPayResult : "cancel";
            nextPayResult = null;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final Intent data = new Intent().putExtra("pay_result", payResult);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                }
            });
        }
        // Always 0 here, even with no plugin present; the SDK reports a missing plugin with its
        // own not-found code (PLUGIN_NOT_FOUND).
        return 0;
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Calls onActivityResult directly by reflection; in the SDK the result comes back
            // through the normal activity-result path when the plugin's screen finishes.
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            throw new IllegalStateException("cannot deliver the UnionPay result", e);
        }
    }
}
