/*
 * Process-wide coordinator for runtime permission requests. It holds the names of all
 * Manifest.permission constants, the permissions whose system prompt is in flight, and the
 * listeners still waiting for results. A request registers its listener, reports outcomes that are
 * already known straight away, and starts a system prompt for the remaining denied permissions.
 * Prompt results reach listeners only when the host's permission-result callback forwards them to
 * onRequestPermissionsResult, which feeds each listener and then clears the in-flight set. Names
 * outside Manifest.permission are treated as granted by isGranted and as NOT_FOUND by listeners.
 */
package com.android.applibrary.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.android.applibrary.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionManager {
    /**
     * Sent with every system prompt so the host can recognise results that belong to this manager.
     */
    public static final int REQUEST_CODE = 52011;
    private static final String LOG_TAG = PermissionManager.class.getSimpleName();
    private static PermissionManager instance = null;
    /**
     * Permissions with a system prompt in flight; a second request for one of these waits on that
     * prompt instead of starting another.
     */
    private final Set<String> pendingRequests = new HashSet(1);
    private final Set<String> knownPermissions = new HashSet(1);
    /**
     * Listeners still waiting; an entry is removed once its handleResult returns true, or by
     * removeCallback.
     */
    private final List<PermissionListener> callbacks = new ArrayList(1);

    /**
     * Lazily created; the constructor reads the permission constants once.
     */
    public static PermissionManager getInstance() {
        if(instance == null) {
            instance = new PermissionManager();
        }

        return instance;
    }

    private PermissionManager() {
        this.loadKnownPermissions();
    }

    private synchronized void loadKnownPermissions() {
        // Static fields ignore the object passed to Field.get. A field that cannot be read adds
        // null, which matches no permission name.
        Field[] fields = Manifest.permission.class.getFields();
        int length = fields.length;

        for(int i = 0; i < length; ++i) {
            Field field = fields[i];

            String declaredPermission;
            try {
                declaredPermission = (String)field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LogUtils.log(LOG_TAG, "Could not access field", e);
                declaredPermission = null;
            }

            this.knownPermissions.add(declaredPermission);
        }

    }

    @NonNull
    private synchronized String[] getManifestPermissions(@NonNull Activity activity) {
        List list = new ArrayList(1);
        PackageInfo packageInfo = null;

        try {
            LogUtils.log(LOG_TAG, activity.getPackageName());
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(LOG_TAG, "A problem occurred when retrieving permissions", e);
        }

        if(packageInfo != null) {
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if(requestedPermissions != null) {
                int length = requestedPermissions.length;

                for(int i = 0; i < length; ++i) {
                    String permission = requestedPermissions[i];
                    LogUtils.log(LOG_TAG, "Manifest contained permission: " + permission);
                    list.add(permission);
                }
            }
        }

        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * A null listener is not stored, but the caller still starts the prompt and updates the
     * in-flight set.
     */
    private synchronized void registerCallback(@NonNull String[] permissions, @Nullable PermissionListener listener) {
        if(null != listener) {
            listener.addPendingPermissions(permissions);
            this.callbacks.add(listener);
        }

    }

    /**
     * Removes every entry identical to listener and also every null entry; the inner loop skips
     * all other entries.
     */
    private synchronized void removeCallback(@Nullable PermissionListener listener) {
        Iterator iterator = this.callbacks.iterator();

        while(true) {
            PermissionListener registeredListener;
            do {
                if(!iterator.hasNext()) {
                    return;
                }

                registeredListener = (PermissionListener)iterator.next();
            } while(registeredListener != listener && null != registeredListener);

            iterator.remove();
        }
    }

    /**
     * A null context gives false; a name outside Manifest.permission gives true without asking the
     * system.
     */
    public synchronized boolean isGranted(@Nullable Context context, @NonNull String permission) {
        return null != context && (ActivityCompat.checkSelfPermission(context, permission) == 0
                || !this.knownPermissions.contains(permission));
    }

    /**
     * Checks every name without stopping early. An empty array gives true when the context is
     * non-null.
     */
    public synchronized boolean areAllGranted(@Nullable Context context, @NonNull String[] permissions) {
        boolean all = true;
        if(null != context) {
            int length = permissions.length;

            for (int i = 0; i < length; ++i) {
                String permission = permissions[i];
                all &= this.isGranted(context, permission);
            }

            return all;
        } else {
            return false;
        }
    }

    public synchronized void requestManifestPermissions(@Nullable Activity context, @Nullable PermissionListener listener) {
        if(null != context) {
            this.requestPermissions(context, this.getManifestPermissions(context), listener);
        }

    }

    /**
     * When a prompt is needed, only permissions not already in flight are asked for, and they are
     * marked in flight before the prompt starts.
     */
    public synchronized void requestPermissions(@Nullable Activity activity, @NonNull String[] permissions, @Nullable PermissionListener listener) {
        if(null != activity) {
            this.registerCallback(permissions, listener);
            // Before API 23 permissions are granted at install, so status is reported straight
            // away without a prompt, and the listener then waits for nothing.
            if(Build.VERSION.SDK_INT < 23) {
                this.reportLegacyPermissionStatus(activity, permissions, listener);
                this.removeCallback(listener);
            } else {
                List requestPermissions = this.collectPermissionsToRequest(activity, permissions, listener);
                if(requestPermissions.isEmpty()) {
                    // No prompt starts: a pending permission is answered by the prompt already
                    // showing, so the listener stays until every permission is granted.
                    if(this.areAllGranted(activity, permissions)) {
                        this.removeCallback(listener);
                    }
                } else {
                    String[] arr1 = (String[])requestPermissions.toArray(new String[requestPermissions.size()]);
                    this.pendingRequests.addAll(requestPermissions);
                    ActivityCompat.requestPermissions(activity, arr1, REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Same flow as requestPermissions, but the prompt goes through the fragment, so results arrive
     * in the fragment's callback. A detached fragment makes this a no-op.
     */
    public synchronized void requestPermissionsFromFragment(@NonNull Fragment fragment, @NonNull String[] permissions, @Nullable PermissionListener listener) {
        FragmentActivity activity = fragment.getActivity();
        if(null != activity) {
            this.registerCallback(permissions, listener);
            if(Build.VERSION.SDK_INT < 23) {
                this.reportLegacyPermissionStatus(activity, permissions, listener);
                this.removeCallback(listener);
            } else {
                List requestPermissions = this.collectPermissionsToRequest(activity, permissions, listener);
                if(requestPermissions.isEmpty()) {
                    // No prompt starts: a pending permission is answered by the prompt already
                    // showing, so the listener stays until every permission is granted.
                    if(this.areAllGranted(activity, permissions)) {
                        this.removeCallback(listener);
                    }
                } else {
                    String[] arr1 = (String[])requestPermissions.toArray(new String[requestPermissions.size()]);
                    this.pendingRequests.addAll(requestPermissions);
                    fragment.requestPermissions(arr1, REQUEST_CODE);
                }
            }
        }
    }

    public boolean shouldShowRationale(Activity activity,String requestPermission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission);
    }

    /**
     * Uses the shorter of the two arrays. Each listener receives results in order until one
     * returns true, then it is removed and gets no more. Example: pending {CAMERA, CALL_PHONE}
     * with CAMERA denied first leads to onPermissionDenied(CAMERA) and removal, and CALL_PHONE is
     * never delivered to it. Finally every reported name leaves the in-flight set; empty arrays
     * change nothing.
     */
    public synchronized void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] results) {
        int len = permissions.length;
        if(results.length < permissions.length) {
            len = results.length;
        }

        Iterator iterator = this.callbacks.iterator();

        while(true) {
            while(iterator.hasNext()) {
                PermissionListener callback = (PermissionListener)iterator.next();

                for(int i = 0; i < len; ++i) {
                    if(null == callback || callback.onPermissionResult(permissions[i], results[i])) {
                        iterator.remove();
                        break;
                    }
                }
            }

            for(int i = 0; i < len; ++i) {
                this.pendingRequests.remove(permissions[i]);
            }

            return;
        }
    }

    /**
     * Pre-23 path: unknown names are reported as NOT_FOUND, ungranted ones as DENIED, and the rest
     * as GRANTED. The return values are ignored because the caller removes the listener
     * afterwards.
     */
    private void reportLegacyPermissionStatus(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionListener listener) {
        int length = permissions.length;

        for(int i = 0; i < length; ++i) {
            String permission = permissions[i];
            if(null != listener) {
                if(!this.knownPermissions.contains(permission)) {
                    listener.handleResult(permission, PermissionStatus.NOT_FOUND);
                } else if(ActivityCompat.checkSelfPermission(activity, permission) != 0) {
                    listener.handleResult(permission, PermissionStatus.DENIED);
                } else {
                    listener.handleResult(permission, PermissionStatus.GRANTED);
                }
            }
        }

    }

    @NonNull
    private List<String> collectPermissionsToRequest(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionListener listener) {
        ArrayList requestList = new ArrayList(permissions.length);
        int length = permissions.length;

        for(int i = 0; i < length; ++i) {
            String permission = permissions[i];
            if(!this.knownPermissions.contains(permission)) {
                if(null != listener) {
                    listener.handleResult(permission, PermissionStatus.NOT_FOUND);
                }
            } else if(ActivityCompat.checkSelfPermission(activity, permission) != 0) {
                if(!this.pendingRequests.contains(permission)) {
                    requestList.add(permission);
                }
            } else if(null != listener) {
                listener.handleResult(permission, PermissionStatus.GRANTED);
            }
        }

        return requestList;
    }
}
