/*
 * Outcome callback with empty defaults; subclasses override only what they need.
 */
package com.android.applibrary.permission;

public abstract class PermissionCallback {

    public void onGranted(){}

    public void onDenied(String deniedPermission){}

}
