package com.jb.mms.util;

import java.util.ArrayList;

import android.util.Log;

/**
 * The app's log: lines go to android.util.Log at the level that LogLevelConfig reads from the
 * GOSmsLogLevel property, and error lines written with wf are kept in WriteLogFile's ring buffer.
 */
public final class Loger {
    private static final String TAG = "GOSms";
    private static final LogLevelConfig config = new LogLevelConfig();
    private static final WriteLogFile logFile = new WriteLogFile();

    private Loger() {
    }

    public static boolean isLoggable(String tag, int level) {
        return config.isLoggable(level);
    }

    public static boolean isD() {
        return config.isLoggable(Log.DEBUG);
    }

    /** Trace lines, at the verbose level. */
    public static boolean isT() {
        return config.isLoggable(Log.VERBOSE);
    }

    /** Method entry and exit lines, at the verbose level. */
    public static boolean isM() {
        return config.isLoggable(Log.VERBOSE);
    }

    public static void m(String msg) {
        if (isM()) Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (config.isLoggable(Log.VERBOSE)) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (config.isLoggable(Log.DEBUG)) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (config.isLoggable(Log.INFO)) Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (config.isLoggable(Log.INFO)) Log.i(tag, msg, tr);
    }

    /** The object's text follows the message. */
    public static void i(String tag, String msg, Object obj) {
        if (config.isLoggable(Log.INFO)) Log.i(tag, msg + " " + obj);
    }

    public static void w(String tag, String msg) {
        if (config.isLoggable(Log.WARN)) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (config.isLoggable(Log.ERROR)) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (config.isLoggable(Log.ERROR)) Log.e(tag, msg, tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /** Keeps an error line in the log file. */
    public static boolean wf(String line) {
        return logFile.write(line);
    }

    /** The lines kept in the log file, oldest first. */
    public static ArrayList gf() {
        return logFile.read();
    }

    /** Removes the log file once its lines are handed on. */
    public static boolean rf() {
        return logFile.removeFile();
    }
}
