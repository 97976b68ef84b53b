/*
 * Holds fixed build settings as compile-time constants that callers read directly; this build is
 * marked release, with both debugging and logging switched off.
 */
package com.app.build.config;

/**
 * *********************************
 * 应用配置类
 * **********************************
 */
public final class AppConfig {
	// 调试
	public static final boolean debuggable = false;

	// 包名
	public static final String packageName = "com.wlzl.eqi";

	// build type
	public static final String buildType = "release";

	// flavor
	public static final String flavor = "app";

	// 版本号
	public static final int versionCode = 40;

	// 版本名
	public static final String versionName = "6.5.0";

	public static final boolean logging = false;

}
