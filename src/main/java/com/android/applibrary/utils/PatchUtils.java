/*
 * Exposes a native patch call that takes old, newApk and patchFile paths and returns a
 * PatchResult; its native library must be loaded first, or the call throws UnsatisfiedLinkError.
 */
package com.android.applibrary.utils;

public class PatchUtils {

    public native static PatchResult patch(String old, String newApk, String patchFile);

}
