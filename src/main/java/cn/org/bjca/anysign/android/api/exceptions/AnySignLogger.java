/*
 * Routes the SDK's diagnostic output to the Android log under one tag, with every level gated by a
 * single debug switch that is on. Beyond plain messages, it can expand a stack into one "at:" line
 * per frame and report Java and native heap figures. It can also write text to files on external
 * storage through FileManager, using the two paths CrashHandler defines. saveExceptionInfo and
 * CrashHandler build the same trace layout, so the crash file and the log file read alike. The
 * caller's position is found by indexing into the current thread's stack, so the result depends on
 * how deep the calling method sits.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.util.Log;

import java.util.Date;

import cn.org.bjca.anysign.android.api.memory.MemoryStats;

public class AnySignLogger {
    public static final String TAG = "AnySignLogger";
    // 调试开关，恒为开启
    private static final boolean debugEnabled = true;

    public static final void d(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static final void d(Exception e, String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static final void i(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static final void i(Exception e, String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static final void e(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static final void w(String msg) {
        if (debugEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static final void w(Exception e, String msg) {
        if (debugEnabled) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Logs at warning level with the current thread's full stack appended, to show how execution
     * reached the call.
     */
    public static final void w_full(String msg) {
        if (debugEnabled) {
            Log.w(TAG, appendStackTrace(msg));
        }
    }

    /**
     * Starts a new line after msg, then adds one "at:Class.method(File:line)" line for each
     * non-null frame of the current thread's stack.
     */
    private static final String appendStackTrace(String msg) {
        msg += "\n";
        for (StackTraceElement st : Thread.currentThread().getStackTrace()) {
            if (st != null) {
                msg += "at:" + st.getClassName() + "." + st.getMethodName() + "("
                        + st.getFileName() + ":" + st.getLineNumber()
                        + ")\n";
            }
        }

        return msg;
    }

    public static final void v(String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static final void v(Exception e, String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static final void e(Exception e, String msg) {
        if (debugEnabled) {
            StackTraceElement cause = e.getStackTrace()[0];
            msg = cause.getClassName() + "." + cause.getMethodName() + "():" + cause.getLineNumber() + " :" + msg;
            Log.e(TAG, msg);
        }
    }

    public static final void printMemoryUsage() {
        // Shifting right by 10 divides by 1024, so 2097152 becomes 2048 in the KB figures.
        Log.i(TAG, String.format("Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB",
                MemoryStats.getTotalMemory() >> 10,
                MemoryStats.getUsedMemory() >> 10,
                MemoryStats.getMaxMemory() >> 10));
        Log.i(TAG, String.format("Memory usage native : native heap allocated: %d KB, free: %d KB",
                MemoryStats.getNativeHeapAllocated() >> 10,
                MemoryStats.getNativeHeapFree() >> 10));
    }


    /**
     * Builds the message, then one "at:" line per frame, then "Caused by:" with the cause's
     * message and frames, or fixed text when there is no cause. It logs the result at error level
     * and writes it to lastCrashPath, passing append through.
     */
    public static final void saveExceptionInfo(Throwable e, boolean append) {
        String catchReason = e.getMessage() + "";
        StackTraceElement[] excepTraceList = e.getStackTrace();
        Throwable cause = e.getCause();
        for (StackTraceElement st : excepTraceList) {
            catchReason += "at:" + st.getClassName() + "." + st.getMethodName() + "("
                    + st.getFileName() + ":" + st.getLineNumber()
                    + ")\n";
        }
        catchReason += "Caused by:";
        if (null != cause) {
            catchReason += e.getCause().getMessage() + "\n";

            StackTraceElement[] causeTraceList = cause.getStackTrace();
            for (StackTraceElement st : causeTraceList) {
                catchReason += "at:" + st.getClassName() + "." + st.getMethodName() + "("
                        + st.getFileName() + ":" + st.getLineNumber()
                        + ")\n";
            }
        } else {
            catchReason += "null pointer exception";
        }

        e(catchReason);
        FileManager.saveStringToDefaultSdPath(catchReason, CrashHandler.lastCrashPath, append);
        return;
    }

    public static final void saveLog(String log, boolean append) {
        Date currentDate = new Date();
        String location = getClsAndLineStr();
        if (location != null) {
            // %30s right-aligns the position in 30 characters, so "Foo:12" gets 24 leading spaces;
            // a longer position is kept whole.
            location = String.format(":%30s", location);
        }
        FileManager.saveStringToDefaultSdPath(currentDate.toGMTString() + (location == null ? "" : location) + "\t:\t" + log, CrashHandler.logPath, append);
    }


    public static final void saveLogIfDebug(String log, boolean append) {
        if (debugEnabled) {
            saveLog(log, append);
        }
    }

    public static final String getClsAndLineStr() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        String recordPos = null;
        // Reading entry 2 needs at least three entries; otherwise null is returned and saveLog
        // leaves the position out.
        if (elements != null && elements.length >= 3) {
            recordPos = String.format("%s:%d", elements[2].getClassName(), elements[2].getLineNumber());
        }

        return recordPos;
    }

    public static final int getLineNumber() {
        int currentLineNum = 0;

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length >= 2 && elements[2] != null) {
            currentLineNum = elements[2].getLineNumber();
        }

        return currentLineNum;
    }
}
