/*
 * Broadcast receiver that, when location providers change, reads the current provider state and
 * passes it to the listener held in CallbackHub.
 */
package com.android.applibrary.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.applibrary.utils.LogUtils;

public class GspSwitchStatusBroadcast extends BroadcastReceiver {
    private String providersChangedAction = "android.location.PROVIDERS_CHANGED";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("gps_switch","broadcast gps status changed");
        // String.matches treats the action as a regular expression; when no listener is
        // registered, the provider state is not queried.
        if (intent.getAction().matches(providersChangedAction)&& CallbackHub.getInstance().getGpsSwitchListener()!=null) {
            boolean status= LocationAndMapManager.getInstance().isProviderEnabled(context);
            LogUtils.log("gps_switch","broadcast gps status changed status = "+status);
            CallbackHub.getInstance().getGpsSwitchListener().gpsSwitche(status);

        }
    }

}
