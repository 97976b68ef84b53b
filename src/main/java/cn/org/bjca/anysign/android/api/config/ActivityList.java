/*
 * Fully qualified names of the SDK activities that the host manifest must declare, since they are
 * started by explicit Intent.
 */
package cn.org.bjca.anysign.android.api.config;

/**
 * SDK的Activity，须在AndroidManifest中声明
 */
public class ActivityList {
	public static String[] activities = {
			"cn.org.bjca.anysign.android.api.core.SignatureActivity",
			"cn.org.bjca.anysign.android.api.core.CommentActivity"
	};
}
