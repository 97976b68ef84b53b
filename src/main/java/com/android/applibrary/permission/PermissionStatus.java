/*
 * Per-permission outcomes: granted, denied, or name not in Manifest.permission.
 */
package com.android.applibrary.permission;

enum PermissionStatus {
    GRANTED, DENIED, NOT_FOUND;

    private PermissionStatus() {
    }
}
