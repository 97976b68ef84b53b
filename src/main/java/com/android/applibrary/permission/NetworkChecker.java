/*
 * Singleton facade over PermissionManager that requests one runtime permission at a time for an
 * activity or fragment and forwards the outcome to an optional PermissionCallback. When isShow is
 * true, a denial is followed by a dialog naming the missing feature. Its positive button requests
 * the permission again while the system will still prompt, and otherwise opens the app's settings
 * page. Convenience methods pair a has-check with a request for storage, location, phone call,
 * camera and phone-state permissions. All outcomes arrive through PermissionListener, so callbacks
 * run on the main looper, after the request call has returned.
 */
package com.android.applibrary.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.applibrary.AppResources;
import com.android.applibrary.ui.view.iosdialogstyle.IosStyleDialogBuilder;
import com.android.applibrary.utils.CommonUtils;

public class NetworkChecker {

    /**
     * Fetched once; every request and check goes through this shared PermissionManager, so its
     * pending-prompt bookkeeping is shared with other callers.
     */
    private PermissionManager manager;
    private static NetworkChecker instance = null;

    private NetworkChecker(){
        manager = PermissionManager.getInstance();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized NetworkChecker getInstance(){
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    /**
     * Delegates to PermissionManager.isGranted, which answers false for a null context and true
     * for any name that is not a Manifest.permission constant.
     */
    private boolean isGranted(Context context, String permission) {
        return manager.isGranted(context, permission);
    }

    /**
     * Wraps the single permission in an array. The callback may be null. A denial with isShow true
     * opens the dialog, and that dialog can call back into this method, so the cycle repeats for
     * as long as the user keeps choosing to open the permission.
     */
    private void requestPermission(final Activity context, String permission,final PermissionCallback callback,final boolean isShow){
        manager.requestPermissions(context, new String[]{permission}, new PermissionListener() {
            @Override
            public void onAllGranted() {
                if (callback != null)
                    callback.onGranted();
            }

            @Override
            public void onPermissionDenied(String deniedPermission) {
                if (callback != null)
                    callback.onDenied(deniedPermission);

                // Runs after onDenied, so the callback already knows about the denial before the
                // dialog appears.
                if(isShow)
                    showPermissionDialog(context,callback,deniedPermission,isShow);
            }
        });


    }

    /**
     * Fragment variant. PermissionManager does nothing when the fragment has no activity, so in
     * that case neither callback method runs.
     */
    public void requestPermissionFromFragment(final Fragment fragment, String permission, final PermissionCallback callback,final boolean isShow){
        manager.requestPermissionsFromFragment(fragment, new String[]{permission}, new PermissionListener() {
            @Override
            public void onAllGranted() {
                if (callback != null)
                    callback.onGranted();
            }

            @Override
            public void onPermissionDenied(String deniedPermission) {
                if (callback != null)
                    callback.onDenied(deniedPermission);

                if(isShow)
                    showPermissionDialog(fragment.getActivity(),callback,deniedPermission,isShow);
            }
        });


    }
    public boolean shouldShowRationale(Activity activity, String permission) {
        return PermissionManager.getInstance().shouldShowRationale(activity, permission);
    }

    /**
     * Asks for READ first and asks for WRITE only once READ is held, one prompt per call. The
     * return value reflects the state before the request. For example, READ held and WRITE missing
     * starts a WRITE request and still returns true. With READ missing, the result equals
     * isWriteGranted.
     */
    public boolean requestStoragePermission(Activity context, PermissionCallback callback,boolean isShow) {
        boolean isReadGranted = getInstance().isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWriteGranted = getInstance().isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isReadGranted) {
            getInstance().requestPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE,callback,isShow);
        }else if (!isWriteGranted) {
            getInstance().requestPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE,callback,isShow);
        }
        return isReadGranted || isWriteGranted;
    }

    /**
     * Holding either storage permission counts as having storage access.
     */
    public boolean hasStoragePermission(Context context) {
        boolean isReadGranted = getInstance().isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWriteGranted = getInstance().isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return isReadGranted || isWriteGranted;
    }

    /**
     * Starts a request only when neither location permission is held, and in that case it asks for
     * fine location. If either permission is already held, nothing is requested and no callback
     * runs.
     */
    public void requestLocationPermission(Activity context, PermissionCallback callback,boolean isShow) {
        boolean isFineLocationGranted = getInstance().isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isCoarseLocationGranted = getInstance().isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!isFineLocationGranted && !isCoarseLocationGranted) {
            if (!isFineLocationGranted) {
                getInstance().requestPermission(context,Manifest.permission.ACCESS_FINE_LOCATION,callback,isShow);
            }else if (!isCoarseLocationGranted) {
                getInstance().requestPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION,callback,isShow);
            }
        }
    }

    public boolean hasFineLocationPermission(Context context){
        return getInstance().isGranted(context,Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Either precision counts as having location access.
     */
    public boolean hasLocationPermission(Context context){
        return getInstance().isGranted(context,Manifest.permission.ACCESS_FINE_LOCATION) || getInstance().isGranted(context,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean hasCoarseLocationPermission(Context context){
        return getInstance().isGranted(context,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestCoarseLocationPermission(Activity context, PermissionCallback callback,boolean isShow) {
        getInstance().requestPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION,callback,isShow);
    }

    public boolean hasCallPhonePermission(Context context){
        return getInstance().isGranted(context,Manifest.permission.CALL_PHONE);
    }

    public void requestCallPhonePermission(Activity context, PermissionCallback callback,boolean isShow){
        getInstance().requestPermission(context,Manifest.permission.CALL_PHONE,callback,isShow);
    }

    public boolean hasCameraPermission(Context context){
        return getInstance().isGranted(context,Manifest.permission.CAMERA);
    }

    public void requestCameraPermission(Activity context, PermissionCallback callback,boolean isShow){
        getInstance().requestPermission(context,Manifest.permission.CAMERA,callback,isShow);
    }

    public boolean hasReadPhoneStatePermission(Context context){
        return getInstance().isGranted(context,Manifest.permission.READ_PHONE_STATE);
    }

    public void requestReadPhoneStatePermission(Activity context, PermissionCallback callback,boolean isShow){
        getInstance().requestPermission(context,Manifest.permission.READ_PHONE_STATE,callback,isShow);
    }

    /**
     * Builds a dialog that cannot be cancelled by back press or an outside touch. The message
     * comes from matching the permission case-insensitively against a fixed list of names, each
     * mapped to a feature label.
     */
    public void showPermissionDialog(final Activity activity, final PermissionCallback callback,final String permission,final boolean isShow) {
        final IosStyleDialogBuilder dialog = new IosStyleDialogBuilder(activity).init();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(activity.getString(AppResources.StringRes.notice_str));
        dialog.setCanceledOnTouchOutside(false);

        // Stays empty when the permission matches none of the names below.
        String message = "";
        if (Manifest.permission.CALL_PHONE.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"通话");
        }else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"位置");
        }
        else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"网络位置");
        }
        else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"摄像头");
        }
        else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"收取/读写短信");
        }
        else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"SD卡阅读");
        }
        else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"SD卡写入");
        }
        else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"读取手机状态");
        }
        else if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equalsIgnoreCase(permission))
        {
            message = buildPermissionNotice(activity,"允许安装应用");
        }

        // Shows the dialog only when a label was found. For example, READ_CONTACTS produces no
        // message, and the dialog is dropped without being shown.
        if (!CommonUtils.isEmptyOrNullString(message)) {
            dialog.setMessage(message);
            // Only dismisses the dialog; the callback has already received onDenied.
            dialog.setNegativeButton(activity.getResources().getString(AppResources.StringRes.yes_has_know_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setPositiveButton(activity.getString(AppResources.StringRes.go_to_open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // After a denial, a true rationale means the system will still show its
                    // prompt, so the permission is requested again with the same isShow. A false
                    // rationale means the user asked not to be asked again, so only the settings
                    // page can grant it.
                    if (shouldShowRationale(activity, permission))
                    {
                        requestPermission(activity,permission,callback,isShow);
                    }
                    else
                    {
                        activity.startActivity(getAppSettingsIntent(activity));
                    }
                }
            }).show();

        }
    }

    /**
     * The resource format string receives the app name as its first argument and the feature label
     * as its second.
     */
    private String buildPermissionNotice(Activity activity,String appliName){
        String appName = activity.getResources().getString(AppResources.StringRes.app_name);
        return String.format(activity.getResources().getString(AppResources.StringRes.perimission_open_notice_str),appName,appliName);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from any context. The two branches cover every
     * SDK level: from API 9 the standard app-details action with a package: URI is used, and
     * before that an explicit settings component is called with the package name as an extra.
     */
    public Intent getAppSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return intent;
    }
}
