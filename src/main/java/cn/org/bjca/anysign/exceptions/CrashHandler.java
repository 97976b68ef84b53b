/*
 * Catches exceptions that no other code handled and writes their message and stack trace, with one
 * level of cause, both to the log and to a file on external storage. It then passes the exception
 * on to the handler that was the default when this one was built, or kills the process if there
 * was none.
 */
package cn.org.bjca.anysign.exceptions;

import android.os.Environment;

import cn.org.bjca.anysign.core.UI.BJCAAnySignDoodleView;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static String crashPath = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
	private static String logPath = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";
	
	
	private BJCAAnySignDoodleView.CrashListener crashListener;

	/**
	 * Read when the instance is constructed, so it must be created before being installed as the
	 * default, or it would capture itself and call itself without end.
	 */
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

	private BJCAAnySignDoodleView.CrashListener getCrashListener() {
		return crashListener;
	}

	private void setCrashListener(BJCAAnySignDoodleView.CrashListener crashListener) {
		this.crashListener = crashListener;
	}

	/**
	 * Logs the trace and appends it to log.txt, then forwards to the earlier handler, or ends the
	 * process when there is none.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// 记录异常信息并写入日志文件
		String info = "";
		info = info + ex.getMessage(); // 获取出错信息内容
		StackTraceElement[] st = ex.getStackTrace(); // 获取跟踪信息数组

		for (StackTraceElement s : st) {
			info += "at:" + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName()
					+ ":" + s.getLineNumber() + ")\n";
		}
		info += "Caused by:";
		if (ex.getCause() != null) {

			info += ex.getCause().getMessage() + "\n";

			StackTraceElement[] sts = ex.getCause().getStackTrace(); // 获取跟踪信息数组

			for (StackTraceElement s : sts) {
				info += "at:" + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName()
						+ ":" + s.getLineNumber() + ")\n";
			}
		} else {
			info += "null pointer exception";
		}

		BJCAAnySignAnySignLogger.e(info);
		BJCAAnySignFileManager.saveStringToPath(info, logPath);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			// Ending the process here keeps the app from running on with a dead thread when no
			// earlier handler exists.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
}
