// Stand-in for the Pgyer crash/update SDK's registration entry (named a_2 as the app calls it):
// a no-op; no crash report or update check leaves the device.
package com.pgyersdk.c;

import android.app.Application;

public class a_2 {
    public static void a(Application application) {
    }
}
