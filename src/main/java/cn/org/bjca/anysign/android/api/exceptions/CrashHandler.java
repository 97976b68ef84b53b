/*
 * Handles uncaught exceptions by turning the throwable and its direct cause into the same trace
 * text AnySignLogger builds, then logging it and saving it to the log file on external storage. An
 * optional callback runs next. The crash is then handed to whichever default handler existed when
 * this object was built, or the process is killed. It takes effect only once installed as a
 * thread's handler or as the default uncaught handler.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.os.Environment;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String lastCrashPath = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
    public static final String logPath = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";

    private CrashCallback callback;

    /**
     * Captured when the instance is constructed, so this is the default handler in place at that
     * moment, not one set later.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashCallback getCallback() {
        return callback;
    }

    public void setCallback(CrashCallback callback) {
        this.callback = callback;
    }

    public static interface CrashCallback {
        void onCrash();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String catchReason = "" + ex.getMessage();
        StackTraceElement[] excepTraceList = ex.getStackTrace();
        Throwable cause = ex.getCause();
        for (StackTraceElement st : excepTraceList) {
            catchReason += "at:" + st.getClassName() + "." + st.getMethodName() + "("
                    + st.getFileName() + ":" + st.getLineNumber()
                    + ")\n";
        }
        catchReason += "Caused by:";
        if (null != cause) {
            catchReason += ex.getCause().getMessage() + "\n";

            StackTraceElement[] causeTraceList = cause.getStackTrace();
            for (StackTraceElement st : causeTraceList) {
                catchReason += "at:" + st.getClassName() + "." + st.getMethodName() + "("
                        + st.getFileName() + ":" + st.getLineNumber()
                        + ")\n";
            }
        } else {
            catchReason += "null pointer exception";
        }

        // Logged and saved first, before anything below can end the process.
        AnySignLogger.e(catchReason);
        FileManager.saveStringToPath(catchReason, logPath);
        // The callback is optional. The crash then goes on to the earlier handler, or ends the
        // process when there is none.
        if (callback != null) {
            callback.onCrash();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
