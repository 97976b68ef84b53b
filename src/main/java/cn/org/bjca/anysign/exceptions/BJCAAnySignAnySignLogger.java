/*
 * Sends SDK log output to Android's Log under one fixed tag, with helpers that render stack traces
 * as "at:Class.method(File:line)" lines, find the calling frame, and report Java and native heap
 * usage in KB. Exception traces, with one level of cause, are flattened into a single string and
 * sent at error level, while whole-thread traces go out at warn level.
 */
package cn.org.bjca.anysign.exceptions;

import android.os.Debug;
import android.util.Log;

import cn.org.bjca.anysign.core.monitor.PerformanceRecorder;

import java.util.Date;

public class BJCAAnySignAnySignLogger {
	
	/**
	 * Constant true, so saveLogIfDebug never returns early.
	 */
	private static final boolean debugEnabled = true;

	public final static String TAG = "AnySignLogger";
	
	private static final String buildStackTraceString(String msg) {
		String str = msg + "\n";
		// The captured trace starts with frames of the trace machinery and this method itself, and
		// every non-null frame is written as one line, so those frames appear too.
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		for (StackTraceElement st : arr) {
			if (st != null) {
				str += "at:" + st.getClassName() + "." + st.getMethodName() + "(" + st.getFileName()
						+ ":" + st.getLineNumber() + ")\n";
			}
		}
		return str;
	}
	
	/** 保存含有异常信息的日志 */
	public static final void d(Exception e, String msg) {
		Log.d(TAG, msg);
	}

	/** 保存给定内容的日志 */
	public static final void d(String info) {
		Log.d(TAG, info);
	}

	
	/** 保存含有异常信息的日志 */
	public static final void e(Exception e, String msg) {
		// Reads only the top frame of e, so e must be non-null with a non-empty trace; the result
		// looks like "com.x.Foo.bar():42 :msg".
		StackTraceElement st = e.getStackTrace()[0];
		Log.e(TAG, st.getClassName() + "." + st.getMethodName() + "():" + st.getLineNumber()
				+ " :" + msg);
	}

	/** 保存给定内容的日志 */
	public static final void e(String info) {
		Log.e(TAG, info);
	}

	public static final String getClsAndLineStr() {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		// With fewer than three frames there is no frame at index 2 to read, so null is returned
		// instead.
		if (arr == null || arr.length < 3) {
			return null;
		}

		// Yields, for example, "com.x.Foo:42".
		return String.format("%s:%d", arr[2].getClassName(), arr[2].getLineNumber());
	}

	public static final int getLineNumber() {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		int number = 0;
		if (arr.length >= 2 && arr[2] != null) {
			number = arr[2].getLineNumber();
		}
		return number;
	}

	/** 保存含有异常信息的日志 */
	public static final void i(Exception e, String msg) {

		Log.i(TAG, msg);

	}

	/** 保存给定内容的日志 */
	public static final void i(String info) {

		Log.i(TAG, info);
	}

	public static final void printMemoryUsage() {
		Log.i(TAG, String.format(
				"Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB",
				PerformanceRecorder.Sample.getTotalMemory() >> 10,
				PerformanceRecorder.Sample.getUsedMemory() >> 10,
				PerformanceRecorder.Sample.getMaxMemory() >> 10));

		// Shifting right by 10 divides by 1024 and drops the remainder, so 5,000,000 native bytes
		// prints as 4882 KB.
		Log.i(TAG, String.format(
				"Memory usage native : native heap allocated: %d KB, free: %d KB",
				Debug.getNativeHeapAllocatedSize() >> 10, Debug.getNativeHeapFreeSize() >> 10));
	}

	/** 用于保存程序异常信息的方法 */
	public static final void saveExceptionInfo(Throwable e, boolean isException) {
		String info = "";
		info = info + e.getMessage(); // 获取出错信息内容
		StackTraceElement[] st = e.getStackTrace(); // 获取跟踪信息数组
		Throwable cause = e.getCause();

		for (StackTraceElement s : st) {
			info += "at:" + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName()
					+ ":" + s.getLineNumber() + ")\n";
		}
		// The marker is always appended; with no cause it is followed by the fixed text "null
		// pointer exception" rather than a second trace.
		info += "Caused by:";

		if (cause != null) {

			info += e.getCause().getMessage() + "\n";

			StackTraceElement[] sts = e.getCause().getStackTrace(); // 获取跟踪信息数组

			for (StackTraceElement s : sts) {
				info += "at:" + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName()
						+ ":" + s.getLineNumber() + ")\n";
			}
		} else {
			info += "null pointer exception";
		}

		e(info);

	}

	/** 保存给定内容的日志 */
	public static final void saveLog(String info, boolean isException) {
		Date date = new Date();
		String locate = getClsAndLineStr();
		if (locate != null) {
			// %30s right-aligns to width 30, so "Foo:12" gets 24 leading spaces after the colon,
			// and longer strings are not cut.
			locate = String.format(":%" + "30s", locate);
		}
	}

	/** 保存给定内容的日志 */
	public static final void saveLogIfDebug(String info, boolean isException) {
		if (!debugEnabled)
			return;
		saveLog(info, isException);
	}

	/** 保存含有异常信息的日志 */
	public static final void v(Exception e, String msg) {
		Log.v(TAG, msg);
	}

	/** 保存给定内容的日志 */
	public static final void v(String info) {
		Log.v(TAG, info);
	}

	/** 保存含有异常信息的日志 */
	public static final void w(Exception e, String msg) {
		Log.w(TAG, msg);
	}

	/** 保存给定内容的日志 */
	public static final void w(String info) {
		Log.w(TAG, info);
	}

	public static final void w_full(String msg) {
		String str = msg + "\n";
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		for (StackTraceElement st : arr) {
			if (st != null) {
				str += "at:" + st.getClassName() + "." + st.getMethodName() + "(" + st.getFileName()
						+ ":" + st.getLineNumber() + ")\n";
			}
		}

		w(str);
	}

}
