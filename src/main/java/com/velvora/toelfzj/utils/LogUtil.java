package com.velvora.toelfzj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

/**
 * Thin wrapper over android.util.Log that puts the calling class, method and line before each
 * message. Logging is on by default until initDebugFlag turns it off for non-debuggable builds.
 */
public class LogUtil {
	private final static String defaultTag = "velvora";
	private static boolean isLogEnabled = true;

	private static final String TAG_CONTENT_PRINT = "%s.%s:%d";
	private static final String ERROR = "----WARNING-----EXCEPTION------";

	 /**
     * 获取当前的栈栈顶信息
     * @return
     */
    private static StackTraceElement getCurrentStackTraceElement() {
        // Index 4 skips the VM stack frame, Thread.getStackTrace, this method and the public log
        // method, which leaves that method's caller. This holds only when a public log method
        // calls this directly. Any further wrapping layer would report the wrong frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * 设置是否是调试模式，发行版本不用打log
     * @param context
     */
    public static void initDebugFlag(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is set only for debuggable builds, so release builds stop logging.
            // If reading the flags throws, the previous value stays.
            isLogEnabled = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
    }

    /**
     * 打印任何Exception信息。
     * @param e
     */
    public static void  logException(Throwable e){
    	// Unlike the level methods, this one never checks isLogEnabled, so it logs in every build.
    	Log.d(defaultTag, ERROR + "\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013");
    	Log.e(defaultTag, ERROR + getStack(e));
    	Log.d(defaultTag, ERROR + "\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013");
    }
    
    /**
     * 获取异常的堆栈文本，打印失败时返回异常的toString()
     * @param e
     * @return e为null时返回null
     */
	public static String getStack( Throwable e) {
		// A null throwable gives null.
		String msg=null;
		if(e!=null){
			ByteArrayOutputStream baos = null;
			PrintStream ps = null;
			try{
				baos = new ByteArrayOutputStream();
				ps = new PrintStream(baos);
				// The full trace, causes included, is printed into memory instead of stderr.
				e.printStackTrace(ps);
				msg= baos.toString();
				baos.close();
				ps.close();

			}catch(Exception ex){
				// If printing the trace fails, the one-line form is used instead.
				msg= e.toString();
			}
			return msg;
		}else
			return msg;
	}
    
    /**
     * 判断是否是调试模式
     */
    public static boolean isDebugEnabled() {
        return isLogEnabled;
    }

    private static String getContent(StackTraceElement traceElement) {
        // Produces "class.method:line", e.g. "com.velvora.toelfzj.Foo.bar:42". A fixed locale keeps
        // the digits the same whatever the device language.
        return String.format(Locale.CHINA, TAG_CONTENT_PRINT,
                traceElement.getClassName(), traceElement.getMethodName(), traceElement.getLineNumber());
    }

    /**
     * DEBUG 级别
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        // This is checked before the prefix is built, so disabled logging skips the stack walk.
        // Every level method below does the same.
        if (!isLogEnabled) return;
        // The message becomes "<class.method:line>---><msg>", and a null msg prints as "null".
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.d(tag, msg, tr);
    }

    /**
     * DEBUG 级别
     *
     * @param tag
     * @param msg
     */
    public static void logDebugWithTag(String tag, String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.d(tag, msg);
    }

    /**
     * DEBUG 级别
     *
     * @param msg
     */
    public static void logDebug(String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.d(defaultTag, msg);
    }

    /**
     * ERROR 级别
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.e(tag, msg, tr);
    }

    /**
     * ERROR 级别
     *
     * @param msg
     */
    public static void logErrorWithTag(String tag, String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.e(tag, msg);
    }

    /**
     * ERROR 级别
     *
     * @param msg
     */
    public static void logError(String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.e(defaultTag, msg);
    }

    /**
     * INFO 级别
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.i(tag, msg, tr);
    }

    /**
     * INFO 级别
     *
     * @param msg
     */
    public static void logInfoWithTag(String tag, String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.i(tag, msg);
    }

    /**
     * INFO 级别
     *
     * @param msg
     */
    public static void logInfo(String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.i(defaultTag, msg);
    }

    /**
     * VERBOSE 级别
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.v(tag, msg, tr);
    }

    /**
     * VERBOSE 级别
     *
     * @param msg
     */
    public static void v(String tag, String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.v(tag, msg);
    }

    /**
     * VERBOSE 级别
     *
     * @param msg
     */
    public static void v(String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.v(defaultTag, msg);
    }

    /**
     * WARN 级别
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.w(tag, msg, tr);
    }

    /**
     * WARN 级别
     *
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.w(tag, msg);
    }

    /**
     * WARN 级别
     *
     * @param msg
     */
    public static void w(String msg) {
        if (!isLogEnabled) return;
        msg = getContent(getCurrentStackTraceElement()) + "--->" + msg;
        Log.w(defaultTag, msg);
    }
}
