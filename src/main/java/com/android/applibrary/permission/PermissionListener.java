/*
 * Base listener for one permission request. It keeps the set of permissions still awaiting an
 * answer and turns each per-permission result into an onAllGranted or onPermissionDenied call,
 * posted to a looper that defaults to the main one. PermissionManager fills the pending set when
 * it registers the listener and unregisters the listener once handleResult returns true.
 */
package com.android.applibrary.permission;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.android.applibrary.utils.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionListener {
    private static final String LOG_TAG = PermissionListener.class.getSimpleName();
    /**
     * Names still awaiting an answer. Each result removes its name, and onAllGranted fires only
     * when the set becomes empty.
     */
    private final Set<String> pendingPermissions = new HashSet(1);
    private Looper looper;

    public PermissionListener() {
        this.looper = Looper.getMainLooper();
    }

    public PermissionListener(@NonNull Looper looper) {
        this.looper = Looper.getMainLooper();
        this.looper = looper;
    }

    public abstract void onAllGranted();

    public abstract void onPermissionDenied(String permission);

    /**
     * The default true means an unknown permission does not block the request. Return false to
     * have it reported through onPermissionDenied instead.
     */
    public synchronized boolean onPermissionNotFound(String permissions) {
        LogUtils.log(LOG_TAG, "Permission not found: " + permissions);
        return true;
    }

    @CallSuper
    protected final synchronized boolean onPermissionResult(@NonNull String permission, int result) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED; every other value is treated as a
        // denial.
        return result == 0?this.handleResult(permission, PermissionStatus.GRANTED):this.handleResult(permission, PermissionStatus.DENIED);
    }

    @CallSuper
    protected final synchronized boolean handleResult(@NonNull final String permission, PermissionStatus result) {
        // Removed before branching, so a grant or a denial is counted once per name.
        boolean wasPending = this.pendingPermissions.remove(permission);
        if(result == PermissionStatus.GRANTED) {
            // Example: pending {CAMERA, CALL_PHONE}. A CAMERA grant leaves {CALL_PHONE} and
            // returns false, so the listener stays registered. A later CALL_PHONE grant empties
            // the set, posts onAllGranted and returns true.
            if(this.pendingPermissions.isEmpty()) {
                (new Handler(this.looper)).post(new Runnable() {
                    public void run() {
                        PermissionListener.this.onAllGranted();
                    }
                });
                return true;
            }
        } else if(result == PermissionStatus.DENIED) {
            // A denial for a name that is not pending, because it was already answered or never
            // asked, is ignored.
            if(!wasPending) {
                return false;
            }
            (new Handler(this.looper)).post(new Runnable() {
                public void run() {
                    PermissionListener.this.onPermissionDenied(permission);
                }
            });
            // True on the first denial, so the manager drops the listener and any permissions
            // still pending get no further report.
            return true;
        } else if(result == PermissionStatus.NOT_FOUND) {
            if(!this.onPermissionNotFound(permission)) {
                (new Handler(this.looper)).post(new Runnable() {
                    public void run() {
                        PermissionListener.this.onPermissionDenied(permission);
                    }
                });
                return true;
            }

            if(this.pendingPermissions.isEmpty()) {
                (new Handler(this.looper)).post(new Runnable() {
                    public void run() {
                        PermissionListener.this.onAllGranted();
                    }
                });
                return true;
            }
        }

        // False keeps the listener registered for more results.
        return false;
    }

    @CallSuper
    protected final synchronized void addPendingPermissions(@NonNull String[] permissions) {
        // Set semantics collapse duplicate names, so a name repeated in one request needs only one
        // answer.
        Collections.addAll(this.pendingPermissions, permissions);
    }
}
