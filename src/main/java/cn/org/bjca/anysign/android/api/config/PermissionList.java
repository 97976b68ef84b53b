/*
 * Holds the permissions the SDK needs and, separately, the list of those the host app lacks.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * SDK所需的权限，及当前应用未申请的权限
 */
public class PermissionList {
	public static String[] permissions = {
			"android.permission.INTERNET",
			"android.permission.ACCESS_NETWORK_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE"
	};

	private static ArrayList<String> unsupportedList;

	public static void setUnsupportedList(ArrayList<String> list) {
		// Stores the caller's list itself, not a copy, so later changes to that list show here.
		unsupportedList = list;
	}
}
